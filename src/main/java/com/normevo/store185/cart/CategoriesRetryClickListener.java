/*
 * Retry button of the categories screen: a click asks the fragment to load its categories again.
 */
package com.normevo.store185.cart;

import android.view.View;

class CategoriesRetryClickListener implements View.OnClickListener {

	final CategoriesFragment fragment;

	CategoriesRetryClickListener(final CategoriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.loadCategories();
	}
}
