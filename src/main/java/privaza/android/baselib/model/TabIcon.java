/*
 * Holds the parts of one tab's icon_path, with one string per query parameter plus the feature id;
 * callers fill each part through its setter, and the class parses nothing itself.
 */
package privaza.android.baselib.model;

/**
 * The icons and badge colours of one bottom tab, parsed from the feature's icon_path
 * ("<url>?active=<url>&inactive=<url>&badge_bg=<colour>&badge_text=<colour>").
 */
public class TabIcon {

    private String featureId;
    private String activeIcon;
    private String inactiveIcon;
    /**
     * Kept as the raw badge_bg string, not turned into a colour int.
     */
    private String badgeBackground;
    private String badgeText;

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public void setInactiveIcon(String inactiveIcon) {
        this.inactiveIcon = inactiveIcon;
    }

    public void setBadgeBackground(String badgeBackground) {
        this.badgeBackground = badgeBackground;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }
}
