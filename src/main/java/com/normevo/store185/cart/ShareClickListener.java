/*
 * Shares a product as plain text through the system chooser when a grid share icon is tapped, then
 * records a product-shared analytics event with the product id and a value of 1. The icon's tag
 * gives the index into HomeFragment.products. Any failure, from the tag cast through to the
 * analytics call, goes to ExceptionReporter.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.ExceptionReporter;

class ShareClickListener implements View.OnClickListener {

	final ProductGridAdapter adapter;

	ShareClickListener(final ProductGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {

		try {
			final int position = (Integer) v.getTag();
			final Product item = HomeFragment.products
					.get(position);
			Spanned title = null;
			// Titles are parsed as HTML, and an empty title becomes a single space.
			if (!TextUtils.isEmpty(item.getTitle())) {
				title = Html
						.fromHtml(item.getTitle());
			} else {
				title = Html.fromHtml(" ");
			}
			final String message = new StringBuilder()
					.append("Check out what I have found on the ")
					.append(this.adapter.home
							.getString(R.string.app_name))
					.append(". \n")
					.append("I think you will like the ")
					.append(title).append(".\n\n")
					.append(item.getProductUrl()).toString();

			final Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
			final String subject = new StringBuilder()
					.append("Sharing ")
					.append(title)
					.append(" via ")
					.append(this.adapter.home
							.getString(R.string.app_name))
					.toString();
			this.adapter.home
					.startActivity(Intent.createChooser(
							sharingIntent, subject));
			// The event is sent after the chooser has started, so an analytics error does not stop
			// the chooser from opening.
			this.adapter.home.analytics
					.trackEvent(this.adapter.home
							.getResources()
							.getString(
									R.string.category_product),
							this.adapter.home
									.getResources()
									.getString(
											R.string.action_product_shared),
							item.getId(), 1L);
		} catch (final Exception e) {
			new ExceptionReporter(
					this.adapter.home.context, e,
					this.adapter.home
							.getResources()
							.getString(
									R.string.app_id),
					this.adapter.home
							.getResources()
							.getString(
									R.string.api_key),
					this.getClass()
							.getSimpleName())
					.execute();
		}
	}
}
