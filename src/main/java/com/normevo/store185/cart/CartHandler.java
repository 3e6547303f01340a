package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * The handler for processing and
 * handling server request responses
 * */
@SuppressLint("HandlerLeak")
class CartHandler extends Handler {
    final CartFragment cart;

	CartHandler(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 9:
				// The list position is saved before the list and update replies rebuild the rows.
				cart.saveRecyclerState();
				cart.handleCartResponse(msg);
				break;
			case 27:
				cart.saveRecyclerState();
				cart.handleCartUpdate(msg);
				break;
			case 31:
				cart.handleValidateResponse(msg);
				break;
			case 34:
				cart.handleCouponToggle(msg);
				break;
			case 35:
				cart.handleCouponResponse(msg);
				// The saved position is restored after a coupon reply has redrawn the list.
				cart.restoreRecyclerState();
				break;
			case 16:
				cart.handlePlaceOrder(msg);
					break;
			case 8:
				cart.handleLoginCheck(msg);
				break;
			case 30:
				cart.handleCartList(msg);
		}
	}
}
