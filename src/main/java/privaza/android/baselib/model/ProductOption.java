package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An option axis of a product (name "Size", values S/M/L), or, in a variant's list, the value the
 * variant has on that axis (name "M").
 */
public class ProductOption implements Serializable {

    private String id;
    private String name;
    private String label;
    private String productId;
    private String type;
    /**
     * Zero when unset.
     */
    private int position;
    /**
     * Null until set. Only axis entries need it, because a variant's entry carries its value in
     * name.
     */
    private ArrayList<String> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same field as getId, so setOptionId and setId overwrite each other.
     */
    public String getOptionId() {
        return id;
    }

    public void setOptionId(String optionId) {
        this.id = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The variant's value on this axis, which variant lists keep in the name. */
    public String getValue() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
