/*
 * Starts checkout from the cart. Unless the fragment's validationStatus equals "false" in any
 * letter case, it sends request 16 with a view-type id; otherwise it asks the fragment to validate
 * the cart first.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

class CheckoutClickListener implements View.OnClickListener {
    final CartFragment cart;

	CheckoutClickListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(View v) {
		if (!cart.validationStatus.equalsIgnoreCase("false")) {
			Bundle data = new Bundle();
			data.putString("ID", cart.getString(R.string.get_view_type));
			cart.sendRequest(16, data);
		} else {
			cart.requestValidate();
		}
	}
}
