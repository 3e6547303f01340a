/*
 * Key listener that the checkout fragment sets on its root view when back navigation is turned
 * off. A back key-down returns true, so the event is consumed; key-up and every other key return
 * false and pass on.
 */
package com.normevo.store185.cart;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements android.view.View.OnKeyListener
{
    final CheckoutWebViewFragment fragment;

    BackKeyListener(CheckoutWebViewFragment checkoutwebviewfragment)
    {
        fragment = checkoutwebviewfragment;
    }

    // Consumes the back key press (action down)
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        return keyevent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
