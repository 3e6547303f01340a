package com.normevo.store185.cart;

import privaza.android.baselib.session.SessionManager;

/**
 * Network check for the cart's reply handlers, which have no Context at hand.
 */
class NetworkUtils {

    /** Uses the SessionManager that every BaseActivity host creates in onCreate. */
    static boolean isOnline() {
        return SessionManager.getInstance(null).isOnline();
    }
}
