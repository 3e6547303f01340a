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
		// On success only the spinner is hidden. On error the spinner is left as it is, and only
		// the placeholder is restored.
		this.holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		this.holder.imageView
				.setImageResource(R.drawable.icon_product_no_image);
	}
}
