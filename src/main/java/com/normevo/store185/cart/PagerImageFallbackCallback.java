/*
 * Last stage of the pager image load: either outcome hides the progress bar, and a failure also
 * puts the no-image drawable into the page's image view.
 */
package com.normevo.store185.cart;

import android.view.View;

import com.squareup.picasso.Callback;
import com.normevo.store185.R;

class PagerImageFallbackCallback implements Callback {

	final PagerImageCallback parent;

	PagerImageFallbackCallback(final PagerImageCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess() {
		this.parent.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		this.parent.progressBar.setVisibility(View.GONE);
		this.parent.imageView
				.setImageResource(R.drawable.icon_product_no_image);
	}
}
