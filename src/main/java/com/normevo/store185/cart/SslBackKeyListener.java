package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

/**
 * Handles back on the SSL error dialog; the page load is never resumed from here.
 */
class SslBackKeyListener implements android.content.DialogInterface.OnKeyListener
{
    final CheckoutWebViewClient client;
    final SslErrorHandler handler;

    SslBackKeyListener(CheckoutWebViewClient checkoutwebviewclient, SslErrorHandler sslerrorhandler)
    {
        client = checkoutwebviewclient;
        handler = sslerrorhandler;
    }

    // Back key released: cancel the load and leave the checkout screen
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyevent)
    {
        boolean handled = false;
        // Acts on key-up of the back key, so one press finishes the activity just once.
        if(keyevent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
        {
            handler.cancel();
            dialogInterface.dismiss();
            client.fragment.activity.finish();
            handled = true;
        }
        return handled;
    }
}
