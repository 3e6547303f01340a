package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A field of the login, register and guest forms: the server's key (name), the label shown as
 * hint, the input type ("text", "email", "password", "phone") and the value typed in.
 */
public class InputField implements Serializable {

    private String name;
    private String label;
    private String type;
    /**
     * Defaults to false, so a field is optional unless marked required.
     */
    private boolean required;
    /**
     * Null until set. Only the name, not the label, identifies the field to the server.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
