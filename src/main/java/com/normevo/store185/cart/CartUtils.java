package com.normevo.store185.cart;

import java.util.Locale;

import privaza.android.baselib.report.AppConfig;

/**
 * Price rounding and order analytics for the cart.
 */
class CartUtils {

    /** "49.999" gives "50.00": two decimals, as the order summary sends them. */
    static String roundPrice(String price) {
        // Locale.US keeps the dot as decimal separator; a null or non-numeric price throws.
        return String.format(Locale.US, "%.2f", Double.parseDouble(price));
    }

    static void trackEvent(String category, String action, String label, long value, String eventName) {
        AppConfig.instance.trackEvent(category, action, label, value, eventName);
    }

    static String getUserId() {
        return AppConfig.instance.getUserId();
    }
}
