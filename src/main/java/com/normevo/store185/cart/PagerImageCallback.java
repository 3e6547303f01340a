/*
 * Second stage of the pager image load. Success hides the page's progress bar. Failure retries the
 * image URL with a ScaleTransformation in place of resize and centerCrop, and hands the outcome to
 * PagerImageFallbackCallback.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.normevo.store185.R;

import privaza.android.baselib.model.ProductImage;
import ru.truba.touchgallery.ScaleTransformation;

class PagerImageCallback implements Callback {

	final HomePagerAdapter adapter;
	final ProgressBar progressBar;
	final ProductImage product;
	final int width;
	final ImageView imageView;

	PagerImageCallback(final HomePagerAdapter adapter,
			final ProgressBar progressBar, final ProductImage product,
			final int width, final ImageView imageView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.product = product;
		this.width = width;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess() {
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		// If the fragment has been detached, the retry is skipped and the progress bar stays
		// visible.
		if (this.adapter.home.isAdded()) {
			this.adapter.picasso
					.load(this.product.getUrl())
					.transform(new ScaleTransformation(
							this.width,
							(int) this.adapter.home
									.getResources()
									.getDimension(
											R.dimen.home_page_item_height)))
					.into(this.imageView,
							new PagerImageFallbackCallback(
									this));
		}
	}
}
