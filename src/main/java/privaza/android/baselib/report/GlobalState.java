package privaza.android.baselib.report;

import java.util.ArrayList;

import privaza.android.baselib.model.TabIcon;

/**
 * State shared by the main menu and its tab adapter.
 */
public class GlobalState {

    /** The icons of the bottom tabs, filled while the tabs are built. */
    public static final ArrayList<TabIcon> tabIcons = new ArrayList<TabIcon>();
}
