/*
 * Holds one shipping address as plain text fields, each with a getter and setter and no checks.
 * Being Serializable, a whole address can be put into a Bundle or Intent extra.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A shipping address.
 */
public class Address implements Serializable {

    /**
     * Every field stays null until its setter is called.
     */
    private String id;
    private String name;
    /**
     * Kept as text, so a leading zero or a plus sign survives.
     */
    private String mobile;
    private String address;
    private String city;
    /**
     * Also text, so codes with letters or leading zeros are kept as typed.
     */
    private String pincode;
    private String state;
    private String country;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
