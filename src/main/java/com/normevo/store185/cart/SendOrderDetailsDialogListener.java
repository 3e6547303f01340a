/*
 * Handles the dialog's button by asking the cart fragment to send request 30 with a list tag and
 * the send_order_details flag set to true; which button was pressed is ignored.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store185.R;

class SendOrderDetailsDialogListener implements DialogInterface.OnClickListener {
    final CartFragment cart;

	SendOrderDetailsDialogListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle data = new Bundle();
		data.putString("TAG", cart.getString(R.string.list));
		data.putBoolean("send_order_details", true);
		cart.sendRequest(30, data);
	}
}
