/*
 * Binds the cart list's footer row by finding its favourites, order-details and coupon views and
 * storing each one in fields of the adapter's cart fragment. The fragment and its listeners then
 * work on the footer through those shared fields. Listeners are attached as the views are found.
 * The favourites and apply-coupon taps reuse listener instances held by the fragment, while the
 * coupon checkbox, editor action and text changes get new listeners bound to this holder.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normevo.store185.R;

public class CartFooterViewHolder extends RecyclerView.ViewHolder {

	final CartItemsAdapter adapter;

	public CartFooterViewHolder(final CartItemsAdapter cartItemsAdapter, View itemView) {
		super(itemView);
		this.adapter = cartItemsAdapter;
		// Each new footer holder overwrites these fragment fields, so the fragment refers to the
		// views of the most recently created footer.
		adapter.cart.favoriteLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_faviorite_view);
		adapter.cart.favoriteLayout.setOnClickListener(adapter.cart.favoriteClickListener);
		adapter.cart.orderDetailsContainer = (LinearLayout) itemView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
		adapter.cart.couponLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_coupon_view);
		adapter.cart.enterCouponLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_enter_coupon_view);
		adapter.cart.appliedCouponLayout = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_applied_coupon_view);
		adapter.cart.appliedCouponCheckBox = (CheckBox) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
		adapter.cart.appliedCouponCheckBox.setOnClickListener(new ClearCouponStatusListener(this,adapter));
		adapter.cart.couponInput = (EditText) itemView.findViewById(R.id.shopping_apply_coupon_et);
		// The editor-action listener and text watcher are created for each holder, unlike the
		// shared apply-coupon listener set further down.
		adapter.cart.couponInput.setOnEditorActionListener(new FooterCouponEditorListener(this,adapter));
		adapter.cart.couponInput.addTextChangedListener(new FooterCouponTextWatcher(this, adapter));
		adapter.cart.applyCouponText = (TextView) itemView.findViewById(R.id.shopping_apply_coupon_tv);
		adapter.cart.applyCouponText.setOnClickListener(adapter.cart.applyCouponClickListener);
		adapter.cart.couponStatusText = (TextView) itemView.findViewById(R.id.shopping_cart_coupon_code_status_tv);
		adapter.cart.appliedCouponCodeText = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
		adapter.cart.appliedCouponTitleText = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);
		adapter.cart.couponSuccessText = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
		adapter.cart.couponFailedText = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);
	}
}
