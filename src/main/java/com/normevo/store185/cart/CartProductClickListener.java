/*
 * Opens the product details screen for a tapped cart row, passing the row's product under the TAG
 * extra and its variant index under ID, then plays the slide-in transition. Each listener holds
 * the product and cart item captured when the row was bound.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.ProductDetailsActivity;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;

class CartProductClickListener implements android.view.View.OnClickListener {
	final CartItemsAdapter adapter;
	final Product product;
	final CartItem orderItem;

	CartProductClickListener(CartItemsAdapter cartItemsAdapter, Product product, CartItem orderItem) {
		this.adapter = cartItemsAdapter;
		this.product=product;
		this.orderItem=orderItem;
	}

	@Override
	public void onClick(View v) {
		Intent productDetailsIntent = new Intent(adapter.cart.getActivity(), ProductDetailsActivity.class);
		productDetailsIntent.putExtra("TAG", product);
		productDetailsIntent.putExtra("ID", orderItem.getVariantIndex());
		adapter.cart.startActivity(productDetailsIntent);
		adapter.cart.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
