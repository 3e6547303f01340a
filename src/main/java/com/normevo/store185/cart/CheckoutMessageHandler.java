/*
 * Main-thread handler for its checkout fragment: a message with what 16 goes to the fragment's
 * handleResponse, and any other what is dropped.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class CheckoutMessageHandler extends Handler {

	final CheckoutWebViewFragment owner;

	CheckoutMessageHandler(CheckoutWebViewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			this.owner.handleResponse(msg);
			break;
		default:
			break;
		}
	}

}
