/*
 * Positive-button listener of the SSL error dialog, holding the MorePageWebViewClient and the
 * SslErrorHandler passed in when that dialog is built.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {

    final MorePageWebViewClient client;
    final SslErrorHandler handler;

    SslProceedClickListener(MorePageWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
