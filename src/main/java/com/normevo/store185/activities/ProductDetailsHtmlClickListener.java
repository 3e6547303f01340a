/*
 * Opens the product's extra HTML content in a titled web view screen. It parses the product's
 * content JSON, and only when content_type is html takes the url of the first entry in the data
 * array and passes it, with the product title, to the web view screen. Empty content or any other
 * type does nothing, while malformed JSON or a missing key is sent to ExceptionReporter.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store185.R;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Click listener for view more details button
 *
 */
class ProductDetailsHtmlClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsHtmlClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            final String jsonString = activity.product.getContentJson();

            // Empty or null content means there is nothing to show, so the click is ignored.
            if ( !TextUtils.isEmpty( jsonString ) )
            {
                final JSONObject json = new JSONObject(jsonString);
                // optString returns an empty string for a missing key, so the equals check below
                // never runs on null.
                final String contentType = json.optString("content_type");

                if ( contentType.equals("html") )
                {
                    // Expected shape: {"content_type":"html","data":[{"url":...}]}; a missing data
                    // array throws and lands in the catch.
                    final JSONArray contentArray = json.getJSONArray("data");
                    // Only the first element is used; an empty array throws and is reported.
                    final JSONObject contentObj = contentArray.getJSONObject(0);
                    final String url = contentObj.getString("url");

                    final Intent intent = new Intent(activity, WebViewTitleActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", activity.product.getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            }
        }
        catch (Exception e)
        {
            new ExceptionReporter(
                    activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()
            ).execute();
        }
    }
}
