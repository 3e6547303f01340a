/*
 * Treats the keyboard's Done action in the coupon field like a tap on apply coupon: if the field
 * has non-blank text, it sends request 8 with a login-check tag.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.normevo.store185.R;

/**
 * The listener responsible for handling editor action - done
 * */
class CouponEditorActionListener implements TextView.OnEditorActionListener {
    final CartFragment cart;

	CouponEditorActionListener(CartFragment cartFragment) {
		this.cart = cartFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!TextUtils.isEmpty(cart.couponInput.getText().toString().trim())) {
				Bundle bundle = new Bundle();
				bundle.putString("TAG", cart.getString(R.string.is_user_loged_in));
				cart.sendRequest(8, bundle);
			}
			// Done is consumed even when the field is blank, so the default Done handling is
			// skipped; other actions return false and fall through.
			return true;
		}
		return false;
	}
}
