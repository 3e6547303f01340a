/*
 * Handles a tap on the apply-coupon control. When the coupon field holds more than whitespace, it
 * asks the cart fragment to send request 8 with a login-check tag; otherwise the tap does nothing.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

/**
 * The listener responsible for handling click action on apply coupon
 * */

class ApplyCouponClickListener implements android.view.View.OnClickListener {
    final CartFragment cart;

	ApplyCouponClickListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(cart.couponInput.getText().toString().trim())) {
			Bundle bundle = new Bundle();
			bundle.putString("TAG", cart.getString(R.string.is_user_loged_in));
			cart.sendRequest(8, bundle);
		}
	}
}
