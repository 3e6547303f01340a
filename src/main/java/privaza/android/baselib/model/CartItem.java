package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One cart line: a product, the chosen variant (by index in the product's variants and by id) and
 * the quantity.
 */
public class CartItem implements Serializable {

    private String id;
    private Product product;
    /**
     * Zero until set; nothing here keeps it positive or checks it against stock.
     */
    private int quantity;
    /**
     * variantIndex and variantId are set separately, so both must be updated together to name the
     * same variant.
     */
    private int variantIndex;
    private String variantId;
    private int position;
    /**
     * False until set.
     */
    private boolean outOfStock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public void setVariantIndex(int variantIndex) {
        this.variantIndex = variantIndex;
    }

    /**
     * Another name for setVariantIndex; both write the same field.
     */
    public void setVariantPosition(int variantPosition) {
        this.variantIndex = variantPosition;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    /** Position of the product in the list it was added from. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }
}
