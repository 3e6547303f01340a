/*
 * Dialog button listener that holds an SSL error handler and its web view client. A click only
 * calls cancel on that handler, and the activity stays open.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class CheckoutSslProceedClickListener implements DialogInterface.OnClickListener {

	final SslErrorHandler handler;
	final CheckoutWebViewClient owner;

	CheckoutSslProceedClickListener(CheckoutWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		this.handler.cancel();
	}

}
