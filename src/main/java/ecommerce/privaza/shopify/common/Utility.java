package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Keeps the shop's e-commerce configuration (app.dependency_json.ecomm of the init reply) and the
 * shopper's session on the device: the logged-in customer, the applied coupon and the chosen
 * shipping address. FragmentRouter reaches it by reflection.
 */
public class Utility {

    private static Utility instance;

    private final SharedPreferences prefs;

    private Utility(Context context) {
        prefs = context.getSharedPreferences("shopify_ecomm", Context.MODE_PRIVATE);
    }

    public static synchronized Utility getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the instance lives as
            // long as the process.
            instance = new Utility(context.getApplicationContext());
        }
        return instance;
    }

    /** True once an ecomm configuration with a shop API address has been stored. */
    public boolean isEcomDataAvial() {
        return !TextUtils.isEmpty(getApiUrl());
    }

    public void storeEcomm(JSONObject ecomm) {
        // commit() writes before returning, so a read right after sees the new value.
        prefs.edit().putString("ecomm", ecomm.toString()).commit();
    }

    JSONObject getEcomm() {
        try {
            // A missing or unparsable stored value gives an empty object, so callers never get
            // null here.
            return new JSONObject(prefs.getString("ecomm", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The shop API address, ending with "/". */
    String getApiUrl() {
        String url = getEcomm().optString("api_url");
        // Example: "shop/api" becomes "shop/api/"; an empty address stays empty, so
        // isEcomDataAvial stays false.
        return TextUtils.isEmpty(url) || url.endsWith("/") ? url : url + "/";
    }

    String get(String key) {
        return prefs.getString(key, "");
    }

    void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /** The logged-in (or guest) customer as the shop API answered it, or null. */
    JSONObject getCustomer() {
        try {
            String c = get("customer");
            // An empty or unparsable stored customer counts as none, so isLoggedIn is then false.
            return TextUtils.isEmpty(c) ? null : new JSONObject(c);
        } catch (Exception e) {
            return null;
        }
    }

    boolean isLoggedIn() {
        return getCustomer() != null;
    }
}
