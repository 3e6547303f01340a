package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A banner or collection tile on the home and category pages. A tap opens by type: a category
 * (categoryModel), a product (id) or a web page (url).
 */
public class BannerItem implements Serializable {

    private String id;
    private String title;
    /**
     * Stored as given; nothing here checks that it names a category, product or web page.
     */
    private String type;
    private String url;
    private ProductImage image;
    private Category categoryModel;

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

    public ProductImage getImage() {
        return image;
    }

    public void setImage(ProductImage image) {
        this.image = image;
    }

    /**
     * Null when no image is set, so callers need not check the image first.
     */
    public String getImageUrl() {
        return image == null ? null : image.getUrl();
    }

    public Category getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(Category categoryModel) {
        this.categoryModel = categoryModel;
    }
}
