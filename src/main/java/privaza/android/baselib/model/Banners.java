package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * The header of the categories page: the banner shown on top and what a tap on it opens
 * (by type: the category, a product id or a web page url).
 */
public class Banners implements Serializable {

    private String id;
    private String title;
    private String type;
    private String url;
    /**
     * The banner shown on top; type, id, url and category say what a tap on it opens.
     */
    private BannerItem headerBanner;
    /**
     * Null until set.
     */
    private Category category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BannerItem getHeaderBanner() {
        return headerBanner;
    }

    public void setHeaderBanner(BannerItem headerBanner) {
        this.headerBanner = headerBanner;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
