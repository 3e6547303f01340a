/*
 * Routes messages to HomeFragment by their what code: 3 collections, 18 products, 2 popular items,
 * 10 item update and 29 config. Any other code goes to Handler's default handling. Messages run on
 * the Looper of the thread that created the handler.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class HomeMessageHandler extends Handler {

	final HomeFragment home;

	HomeMessageHandler(final HomeFragment home) {
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			this.home.handleCollectionsResponse(msg);
			break;
		case 18:
			this.home.handleProductsResponse(msg);
			break;
		case 2:
			this.home.handlePopularResponse(msg);
			break;
		case 10:
			this.home.handleItemUpdate(msg);
			break;
		case 29:
			this.home.handleConfigResponse(msg);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
