package com.normevo.store185.cart;

import android.view.View;

/**
 * Click handler that makes the categories screen load its categories again.
 */
class GalleryClickListener implements View.OnClickListener {

	final CategoriesFragment gallery;

	GalleryClickListener(final CategoriesFragment gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		this.gallery.loadCategories();
	}
}
