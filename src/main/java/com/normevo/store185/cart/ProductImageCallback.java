package com.normevo.store185.cart;

import android.view.View;

import com.squareup.picasso.Callback;
import com.normevo.store185.R;

/**
 * Loading callback for grid product images.
 */
class ProductImageCallback implements Callback {

	final ProductGridAdapter adapter;
	final ProductViewHolder holder;

	ProductImageCallback(final ProductGridAdapter adapter,
			final ProductViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// The spinner is hidden on success and on error; on error the placeholder is restored too.
		this.holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		this.holder.progressBar.setVisibility(View.GONE);
		this.holder.imageView
				.setImageResource(R.drawable.icon_product_no_image);
	}
}
