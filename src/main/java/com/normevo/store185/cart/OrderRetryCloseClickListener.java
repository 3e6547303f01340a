package com.normevo.store185.cart;

import android.content.DialogInterface;

/**
 * The listener responsible for handling
 * empty click action
 * */
class OrderRetryCloseClickListener implements DialogInterface.OnClickListener {
    final CartFragment cart;

	OrderRetryCloseClickListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
	}
}
