/*
 * Receives the result of a cart row's image load. On success or failure it hides the row's
 * progress bar when one was given, and on failure it also puts the no-image placeholder into the
 * row's image view.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.ProgressBar;

import com.normevo.store185.R;

class CartProductImageLoadListener extends ru.truba.touchgallery.ProgressBarCallback {
	final CartItemsAdapter adapter;
	final CartItemViewHolder holder;

	CartProductImageLoadListener(CartItemsAdapter adapter, ProgressBar progressBar, CartItemViewHolder holder) {
		super(progressBar);
		this.adapter = adapter;
		this.holder=holder;
	}

	@Override
	public void onSuccess() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		holder.productImage.setImageResource(R.drawable.icon_product_no_image);
	}
}
