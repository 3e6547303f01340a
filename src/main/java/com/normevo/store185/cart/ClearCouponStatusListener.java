/*
 * Resets the coupon section when the applied-coupon checkbox is tapped. It blanks and hides the
 * status text, shows the coupon entry layout and hides the applied-coupon layout. These are the
 * views the footer holder stored on the cart fragment.
 */
package com.normevo.store185.cart;

import android.view.View;

class ClearCouponStatusListener implements View.OnClickListener {
	final CartFooterViewHolder holder;
	final CartItemsAdapter adapter;

	ClearCouponStatusListener(CartFooterViewHolder cartFooterViewHolder, CartItemsAdapter cartItemsAdapter) {
		this.holder = cartFooterViewHolder;
		this.adapter = cartItemsAdapter;
	}

	@Override
	public void onClick(View v) {
		holder.adapter.cart.couponStatusText.setText("");
		holder.adapter.cart.couponStatusText.setVisibility(View.GONE);
		holder.adapter.cart.enterCouponLayout.setVisibility(View.VISIBLE);
		holder.adapter.cart.appliedCouponLayout.setVisibility(View.GONE);
	}
}
