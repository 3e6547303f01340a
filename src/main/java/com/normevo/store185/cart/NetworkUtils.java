package com.normevo.store185.cart;

import privaza.android.baselib.session.NetworkChecker;

/**
 * Network check for the cart's reply handlers, which have no Context at hand.
 */
class NetworkUtils {

    /** Uses the NetworkChecker that every BaseActivity host creates in onCreate. */
    static boolean isOnline() {
        return NetworkChecker.getInstance(null).isOnline();
    }
}
