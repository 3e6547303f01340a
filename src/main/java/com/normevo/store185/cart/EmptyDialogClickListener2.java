package com.normevo.store185.cart;

import android.content.DialogInterface;

/**
 * The listener responsible for handling
 * empty click action
 * */
class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final CartFragment cart;

	EmptyDialogClickListener2(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
	}
}
