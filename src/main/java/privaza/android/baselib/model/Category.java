package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the category tree (a collection), with its children. The type is one of the R.string
 * values category, sub_categories, product or webview.
 */
public class Category implements Serializable {

    /**
     * Every field must stay Serializable, including the element type of children, or serializing a
     * category fails.
     */
    private String id;
    private String parentId;
    private String title;
    private String type;
    private String url;
    private String sortOrder;
    /**
     * Starts empty and is never null, so callers can loop over it or add to it without a check.
     * The getter hands out this live list, so additions change this node.
     */
    private ArrayList<Category> children = new ArrayList<Category>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same value as getTitle, under the name other callers use.
     */
    public String getName() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The web address opened for a webview category. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The default sort of the category's products, e.g. "price-asc". */
    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ArrayList<Category> getChildren() {
        return children;
    }

}
