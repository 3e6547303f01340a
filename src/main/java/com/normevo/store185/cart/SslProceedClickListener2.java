package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener2 implements DialogInterface.OnClickListener {

	final SslErrorHandler handler;
	final CheckoutWebViewClient owner;

	SslProceedClickListener2(CheckoutWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		this.handler.cancel();
	}

}
