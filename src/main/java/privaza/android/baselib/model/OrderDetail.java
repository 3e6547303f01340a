package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One line of the order summary (subtotal, shipping, discount...). A charge adds its value to the
 * total, any other line takes it off.
 */
public class OrderDetail implements Serializable {

    private String name;
    /**
     * With charge false the value is taken off, so a discount of 50 on a subtotal of 500 gives
     * 450.
     */
    private float value;
    private boolean charge;

    public OrderDetail(String name, float value, boolean charge) {
        this.name = name;
        this.value = value;
        this.charge = charge;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public boolean isCharge() {
        return charge;
    }
}
