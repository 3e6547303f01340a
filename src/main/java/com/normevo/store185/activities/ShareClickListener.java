/*
 * Shares a product from the list as plain text through the system chooser, then records a
 * product-shared analytics event through the activity's settings. The product is found through the
 * position tag that ProductListAdapter put on the tapped icon. The message joins the app name, the
 * product title converted from HTML to plain text, and the product URL. Any failure along the way,
 * such as a missing tag or a position no longer in products, is sent to ExceptionReporter instead
 * of being thrown.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.ExceptionReporter;

class ShareClickListener implements View.OnClickListener  {
    final ProductListAdapter adapter;

    ShareClickListener(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // Unboxing throws if the icon has no Integer tag, and the catch below handles that.
            int itemPosition = (Integer) v.getTag();
            Product product = this.adapter.activity.products.get(itemPosition);
            Spanned productTitle;
            if (!TextUtils.isEmpty(product.getTitle())) {
                productTitle = Html.fromHtml(product.getTitle());
            } else {
                productTitle = Html.fromHtml(" ");
            }

            String msg = "Check out what I have found on the " + this.adapter.activity.getString(R.string.app_name) + ". \nI think you will like the " + productTitle + ".\n\n" + product.getProductUrl();
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.TEXT", msg);
            this.adapter.activity.startActivity(Intent.createChooser(sharingIntent, "Sharing " + productTitle + " via " + this.adapter.activity.getString(R.string.app_name)));
            // The event is tracked only after startActivity returns, with the product id as label
            // and a value of 1.
            this.adapter.activity.settings.trackEvent(this.adapter.activity.getString(R.string.category_product), this.adapter.activity.getString(R.string.action_product_shared), product.getProductId(), 1L);
        } catch (Exception e) {
            new ExceptionReporter(this.adapter.activity,
                    e,this.adapter.activity.getResources().getString(R.string.app_id),this.adapter.activity.getResources().getString(R.string.api_key),this.getClass().getSimpleName()).execute(new String[0]);
        }

    }
}
