/*
 * Opens ProductDetailsActivity for one product when its grid cell is tapped, passing the product
 * under "TAG" and 0 under "ID", with a scale-up animation.
 */
package com.normevo.store185.cart;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normevo.store185.activities.ProductDetailsActivity;

import privaza.android.baselib.model.Product;

class ProductClickListener implements View.OnClickListener {

	final ProductGridAdapter adapter;
	final Product product;

	ProductClickListener(final ProductGridAdapter adapter, final Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(
				this.adapter.context, ProductDetailsActivity.class);
		intent.putExtra("TAG", this.product);
		intent.putExtra("ID", 0);
		// The animation grows from the tapped view's own bounds, from origin 0,0 to its full width
		// and height.
		final Bundle b = ActivityOptions.makeScaleUpAnimation(v, 0, 0,
				v.getWidth(), v.getHeight()).toBundle();
		this.adapter.context.startActivity(intent, b);
	}
}
