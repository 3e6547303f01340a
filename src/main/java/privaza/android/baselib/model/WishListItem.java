package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * An entry of the wish list (favourites).
 */
public class WishListItem implements Serializable {

    /**
     * Keeps the given product itself; no copy is made.
     */
    private Product product;

    public WishListItem(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
