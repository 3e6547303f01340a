/*
 * Handler behind the service's Messenger. Each message goes first to the store's dispatchMessage,
 * and only messages it does not claim (it returns false) reach Handler's default handling.
 */
package com.normevo.store185.services;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak") class ServiceHandler extends Handler {

	final ShopifyService service;

	ServiceHandler(ShopifyService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		if (!this.service.store.dispatchMessage(message)) {
			super.handleMessage(message);
		}
	}

}
