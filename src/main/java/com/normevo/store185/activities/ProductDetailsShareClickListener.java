/*
 * Builds a plain-text share message from the app name, the product title with HTML turned into
 * text, and the product URL, opens the system chooser to send it, then logs a product-shared
 * analytics event with the product id.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

/**
 * Share button click listener
 *
 */
class ProductDetailsShareClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsShareClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        final StringBuilder shareText = new StringBuilder();
        Spanned title;

        // An empty or null title becomes a single space so the sentence and the chooser title
        // still build.
        if (!TextUtils.isEmpty(activity.product.getTitle()))
        {
            // fromHtml strips tags and decodes entities, so a title like A &amp; B reads as A & B.
            title = Html.fromHtml(activity.product.getTitle());
        } else {
            title = Html.fromHtml(" ");
        }
        shareText.append("Check out what I have found on the ");
        shareText.append(activity.getString(R.string.app_name));
        shareText.append(". \nI think you will like the ");
        shareText.append(title);
        shareText.append(".\n\n");
        shareText.append(activity.product.getUrl());

        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        // The chooser makes the user pick an app each time; its title reuses the cleaned product
        // title.
        activity.startActivity(Intent.createChooser(intent, "Sharing " + title + " via " + activity.getString(R.string.app_name)));

        // track the share event
        activity.settings.trackEvent(activity.getString(R.string.category_product),
                activity.getString(R.string.action_product_shared),
                activity.product.getId(),
                1L
        );
    }
}
