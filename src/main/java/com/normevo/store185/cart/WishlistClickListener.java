/*
 * Handles taps on a product's wish icon. It reads the product index from the icon's tag, shows a
 * toast chosen by the product's current wishlist state, and hands the product to the fragment's
 * requestData.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;

/**
 * Toggles a product in the wishlist in the background. It uses request code 10, which
 * HomeMessageHandler routes to handleItemUpdate.
 */
class WishlistClickListener implements View.OnClickListener {

	final ProductGridAdapter adapter;

	WishlistClickListener(final ProductGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// The index is stored on the fragment before the request is made, so the shared
		// lastPosition matches this tap.
		this.adapter.home.lastPosition = (Integer) v.getTag();
		final Product item = HomeFragment.products
				.get(this.adapter.home.lastPosition);
		final int wishPosition = this.adapter.home.dataSource
				.getWishlistIndex(item);

		// Any index other than -1 means the product is already saved, so the removal message is
		// shown.
		if (wishPosition != -1) {
			this.adapter.home
					.showToast(this.adapter.home
							.getResources()
							.getString(
									R.string.remove_from_wishlist));
		} else {
			this.adapter.home.showToast(this.adapter.home
					.getResources().getString(
							R.string.adding_to_wishlist));
		}

		final Bundle bundle = new Bundle();
		// The "TAG" value is the add string in both cases; the product goes under the wish_list
		// resource key.
		bundle.putString("TAG",
				this.adapter.home.getString(R.string.add));
		bundle.putSerializable(
				this.adapter.home.getString(R.string.wish_list),
				item);

		this.adapter.home.requestData(10, bundle);
	}
}
