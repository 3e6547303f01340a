/*
 * One selectable value of a filter facet, by name, with whether the shopper has picked it.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One value of a filter facet.
 */
public class Attribute implements Serializable {

    private String name;
    /**
     * False until set. FilterCategory.getCount counts the values where it is true.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
