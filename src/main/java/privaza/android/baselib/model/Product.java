package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product, in lists, the cart, the wish list and on the details page.
 */
public class Product implements Serializable {

    /**
     * Every field, including the element types of the lists, must stay Serializable, or
     * serializing a product fails.
     */
    private String id;
    private String title;
    private String url;
    private String productId;
    private String description;
    private String contentJson;
    private String sizeChart;
    private String soldBy;
    /**
     * Defaults to false, so a new product counts as list-only until its details are stored.
     */
    private boolean detailsLoaded;
    /**
     * Defaults to false, so a product counts as in stock unless marked otherwise.
     */
    private boolean outOfStock;
    /**
     * Unlike Category's children, these lists have no default. They stay null until set, so a
     * product from a list may have no images, options or variants at all.
     */
    private ArrayList<String> updates;
    private ArrayList<ProductImage> images;
    private ArrayList<ProductOption> options;
    private ArrayList<ProductVariant> variants;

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

    /** The title, under the name the category shortcut and the update dialog use. */
    public String getName() {
        return title;
    }

    /**
     * Writes the title, so setName and setTitle overwrite each other.
     */
    public void setName(String name) {
        this.title = name;
    }

    /** The product's web address, shared with the share text. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same address as getUrl. The product link and the share link are not kept apart.
     */
    public String getProductUrl() {
        return url;
    }

    /**
     * Same field as getUrl and getProductUrl.
     */
    public String getShareUrl() {
        return url;
    }

    /** The product code shown on the details page and used as analytics label. */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** HTML body; the text "null" hides the description. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** JSON {"content_type":"html","data":[{"url":...}]} for the "more details" page. */
    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(String sizeChart) {
        this.sizeChart = sizeChart;
    }

    public String getSoldBy() {
        return soldBy;
    }

    public void setSoldBy(String soldBy) {
        this.soldBy = soldBy;
    }

    /** False while only the list fields are known; the details page then asks for the rest. */
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    /** Messages about changes (price, stock) found when the cart was validated. */
    public ArrayList<String> getUpdates() {
        return updates;
    }

    public void setUpdates(ArrayList<String> updates) {
        this.updates = updates;
    }

    /**
     * Same list as getUpdates, under another name.
     */
    public ArrayList<String> getValidationMessages() {
        return updates;
    }

    public ArrayList<ProductImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<ProductImage> images) {
        this.images = images;
    }

    /** The option axes (e.g. Size with its values). */
    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<ProductVariant> variants) {
        this.variants = variants;
    }
}
