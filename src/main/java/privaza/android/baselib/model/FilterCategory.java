package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A filter facet of a product list (e.g. Colour) with its selectable values.
 */
public class FilterCategory implements Serializable {

    private String title;
    private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The live list; values added through it belong to this facet.
     */
    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    /** The number of selected values. */
    public int getCount() {
        // Zero when nothing is selected or the facet has no values.
        int count = 0;
        for (Attribute attribute : attributes) {
            if (attribute.isSelected())
                count++;
        }
        return count;
    }
}
