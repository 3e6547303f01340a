/*
 * A payment method by id and name. Its options list holds sub-methods of the same type, so methods
 * can nest.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A payment method, with its sub-options (e.g. the banks of net banking).
 */
public class PaymentMode implements Serializable {

    private String id;
    private String name;
    /**
     * Starts empty, so getOptions returns a non-null list unless setOptions is given null.
     */
    private ArrayList<PaymentMode> options = new ArrayList<PaymentMode>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PaymentMode> getOptions() {
        return options;
    }

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setOptions(ArrayList<PaymentMode> options) {
        this.options = options;
    }
}
