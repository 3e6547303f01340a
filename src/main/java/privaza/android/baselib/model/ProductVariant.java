/*
 * Holds one variant's data as plain serializable fields with getters and setters. Several getters
 * return the same field under another name: price through getOfferPrice, getDiscountedPrice and
 * getSalePrice, mrp through getCompareAtPrice, discountPercent through getDiscountPercentage, and
 * options through getOptionValues. Setting one field therefore changes what all of its aliases
 * return.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One buyable variant (SKU) of a product. Prices are in the shop currency: price is what the
 * customer pays, mrp the struck-through compare-at price (0 when none).
 */
public class ProductVariant implements Serializable {

    private String id;
    private String sku;
    private float price;
    private float mrp;
    /**
     * Stored as given; nothing in this class derives it from price and mrp, so setPrice or setMrp
     * leave it unchanged.
     */
    private float discountPercent;
    private float shippingCharge;
    /**
     * Independent of shippingCharge, which can hold an amount while this flag is false.
     */
    private boolean shippingChargeApplicable;
    /**
     * Not linked to inventoryManaged here; each is set on its own, and an unset count reads as 0,
     * not -1.
     */
    private int inventoryQuantity;
    private boolean inventoryManaged;
    /**
     * Changed only through setInCart; this class never works it out from a cart.
     */
    private boolean inCart;
    /**
     * Null until setImages is called; the getter returns this same list object, so changes made to
     * it through the getter show in the variant.
     */
    private ArrayList<ProductImage> images;
    private ArrayList<ProductOption> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOfferPrice() {
        return price;
    }

    public float getDiscountedPrice() {
        return price;
    }

    public float getSalePrice() {
        return price;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    /**
     * Alias of getMrp, so a 0 here also means there is no compare-at price.
     */
    public float getCompareAtPrice() {
        return mrp;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public float getDiscountPercentage() {
        return discountPercent;
    }

    public float getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(float shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public boolean isShippingChargeApplicable() {
        return shippingChargeApplicable;
    }

    public void setShippingChargeApplicable(boolean shippingChargeApplicable) {
        this.shippingChargeApplicable = shippingChargeApplicable;
    }

    /**
     * Alias of isShippingChargeApplicable; it never checks whether shippingCharge is above 0.
     */
    public boolean hasShippingCharge() {
        return shippingChargeApplicable;
    }

    /** -1 means the stock is not counted. */
    public int getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(int inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    public boolean isInventoryManaged() {
        return inventoryManaged;
    }

    public void setInventoryManaged(boolean inventoryManaged) {
        this.inventoryManaged = inventoryManaged;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public ArrayList<ProductImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<ProductImage> images) {
        this.images = images;
    }

    /** The variant's value on each option axis, in the product's option order. */
    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    /**
     * Returns the same list as getOptions, so its entries are this variant's values (read them
     * with ProductOption.getValue), not the product's option axes.
     */
    public ArrayList<ProductOption> getOptionValues() {
        return options;
    }
}
