/*
 * Picasso callback that does nothing on success. On failure it reloads the same URL with a
 * ScaleTransformation to the given width and home_page_item_height, and passes EmptyImageCallback
 * so that a second failure ends the chain. The retry runs only while the fragment is added,
 * because it reads the fragment's resources.
 */
package com.normevo.store185.cart;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.normevo.store185.R;

import ru.truba.touchgallery.ScaleTransformation;

class ImageLoadCallback implements Callback {

	final HomeFragment home;
	final Picasso picasso;
	final String imageUrl;
	final int width;
	final ImageView imageView;

	ImageLoadCallback(final HomeFragment home,
			final Picasso picasso, final String imageUrl,
			final int width, final ImageView imageView) {
		this.home = home;
		this.picasso = picasso;
		this.imageUrl = imageUrl;
		this.width = width;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onError() {
		if (this.home.isAdded()) {
			this.picasso
					.load(this.imageUrl)
					.transform(new ScaleTransformation(
							this.width,
							(int) this.home
									.getResources()
									.getDimension(
											R.dimen.home_page_item_height)))
					.into(this.imageView,
							new EmptyImageCallback(this));
		}
	}

}
