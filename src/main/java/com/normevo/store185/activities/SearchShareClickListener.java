/*
 * Handles clicks on every row's share icon. It reads the row position from the clicked view's tag,
 * builds a plain-text message from the app name, the product title and its share URL, and opens
 * the system chooser for ACTION_SEND. A missing or non-Integer tag, or a position outside
 * searchResults, throws inside the try, and the exception goes to ExceptionReporter.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.ExceptionReporter;

class SearchShareClickListener implements View.OnClickListener {
    final ProductAdapter adapter;

    SearchShareClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // This relies on ProductAdapter having stored the Integer position as the tag during
            // binding.
            int position = (Integer)view.getTag();

            Product product = adapter.activity.searchResults.get(position);
            Spanned titleText;
            if(!android.text.TextUtils.isEmpty(product.getTitle())){
                titleText = Html.fromHtml(product.getTitle());
            } else{
                // An empty or null title is replaced by a blank span, so the message still reads
                // normally.
                titleText = Html.fromHtml(" ");
            }
            String productShareUrl = product.getShareUrl();
            // The Spanned title is joined as plain text, so HTML markup from the title shows
            // without its tags.
            String sharingMessage = "Check out what I have found on the "+
                    adapter.activity.getString(R.string.app_name)+". \nI think you will like the "+titleText+".\n\n"+productShareUrl;

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharingMessage);

            //  Show Native share Popup
            adapter.activity.startActivity(Intent.createChooser(shareIntent,"Sharing "+titleText+
                    " via "+adapter.activity.getString(R.string.app_name)));
        } catch (Exception e) {
            new ExceptionReporter(adapter.activity,e,
                    adapter.activity.getResources().getString(R.string.app_id),
                    adapter.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
