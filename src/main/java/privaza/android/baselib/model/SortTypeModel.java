package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A sort option of a product list: shown by name, sent as sortKey+"+"+sortDirection; value is the
 * stored sort order ("key-direction") it stands for.
 */
public class SortTypeModel implements Serializable {

    private String name;
    private String sortKey;
    private String sortDirection;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getValue() {
        // Joins with "-", unlike the "+" of the sent form. For example, key price and direction
        // asc give "price-asc". A null part prints as "null".
        return sortKey + "-" + sortDirection;
    }
}
