/*
 * Switches the cart's coupon area to entry mode: it clears and hides the status text, shows the
 * coupon input layout and hides the applied-coupon layout.
 */
package com.normevo.store185.cart;

import android.view.View;

class ShowCouponEntryClickListener implements View.OnClickListener {
    final CartFragment fragment;

    ShowCouponEntryClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.couponStatusText.setText("");
        fragment.couponStatusText.setVisibility(View.GONE);
        fragment.enterCouponLayout.setVisibility(View.VISIBLE);
        fragment.appliedCouponLayout.setVisibility(View.GONE);

    }
}
