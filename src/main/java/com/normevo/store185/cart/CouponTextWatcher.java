package com.normevo.store185.cart;

import android.text.Editable;
import android.text.TextWatcher;

import com.normevo.store185.R;

/**
 * The listener responsible for getting text change state in the coupon txt box
 * */
class CouponTextWatcher implements TextWatcher {
    final CartFragment cart;

	CouponTextWatcher(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The light style shows only while the field is empty.
		if (s.length() == 0) {
			cart.applyCouponText.setBackgroundResource(R.drawable.selected_rectangle_light_border);
			cart.applyCouponText.setTextColor(cart.getResources().getColor(R.color.title_light_background));
		} else {
			cart.applyCouponText.setBackgroundResource(R.drawable.selected_rectangle_border);
			cart.applyCouponText.setTextColor(cart.getResources().getColor(R.color.title_background_color));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
