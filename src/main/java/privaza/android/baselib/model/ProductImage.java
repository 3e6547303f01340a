package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * An image of a product, variant or banner.
 */
public class ProductImage implements Serializable {

    private String url;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Alias of getUrl. All three getters read the same field.
     */
    public String getSrc() {
        return url;
    }

    public String getImageUrl() {
        return url;
    }

    /** 1-based position among the product's images; a variant image names the one it shows. */
    public int getPosition() {
        // Zero when unset, which matches no 1-based position.
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
