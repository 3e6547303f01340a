/*
 * Dialog button listener for an SSL error. It cancels the pending load through the saved
 * SslErrorHandler, then finishes the activity reached through the web view client's fragment.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class CheckoutSslCancelClickListener implements DialogInterface.OnClickListener {

	final SslErrorHandler handler;
	final CheckoutWebViewClient owner;

	CheckoutSslCancelClickListener(CheckoutWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		this.handler.cancel();

		this.owner.fragment.activity.finish();
	}

}
