/*
 * Shares a favourite product as plain text through the system chooser, then records a
 * product-shared analytics event. The message combines the app name, the product title rendered
 * from HTML and the product URL. Any failure, such as a bad tag or a row out of range, is reported
 * through ExceptionReporter instead of crashing the click.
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

class ShareProductClickListener implements android.view.View.OnClickListener 
{
	final ProfilePageFragment fragment;
	
	ShareProductClickListener(final ProfilePageFragment fr)
	{
		fragment = fr;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			// The view tag must hold the row's Integer index into the fragment's favourites.
			final int position = (Integer) v.getTag();

			/*
			 * Get the product at the clicked position
			 */
			final Product product = fragment.favourites.get(position).getProduct();
			Spanned linkText=null;
			// An empty title falls back to a single space, so the message still reads as a
			// sentence.
			if(!TextUtils.isEmpty(product.getTitle()))
			{
				linkText=Html.fromHtml(product.getTitle());
			}
			else
			{
				linkText=Html.fromHtml(" ");
			}
			// For a title "Blue Mug" the text reads "...I think you will like the Blue Mug."
			// followed by a blank line and the URL.
			final String shareBody = "Check out what I have found on the "
					+ fragment.getString(R.string.app_name) + ". \nI think you will like the "
					+ linkText + ".\n\n"
					+ product.getUrl();
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			fragment.startActivity(Intent.createChooser(shareIntent, "Sharing "+linkText+" via "
					+ fragment.getString(R.string.app_name)));
			// Logs one share event, with value 1, keyed by the product id.
			fragment.analytics.trackEvent(
					fragment.getResources().getString(R.string.category_product), 
					fragment.getResources().getString(R.string.action_product_shared),
					product.getId(),
					1L);
		}
		catch (final Exception e)
		{
			new ExceptionReporter(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}		
	}
}
