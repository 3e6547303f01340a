/*
 * Key listener on the SSL error dialog that treats a released back key like the negative button.
 * It cancels the handler, dismisses the dialog and finishes the hosting activity.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslCancelKeyListener implements DialogInterface.OnKeyListener {

    final MorePageWebViewClient client;
    final SslErrorHandler handler;

    SslCancelKeyListener(MorePageWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is consumed; the back key-down and every other key return false,
        // so the dialog handles them by default.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            handler.cancel();
            dialog.dismiss();
            client.fragment.getActivity().finish();
            return true;
        }
        return false;
    }
}
