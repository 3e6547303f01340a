/*
 * Opens FilterActivity2 for the product list, passing the activity's filter list and asking for a
 * result with request code 100. When there are no filters, or when the product list has neither
 * been received nor holds any items, the click only logs. A null filters list is replaced by an
 * empty one first, so the size check never meets null.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.report.Logger;
import privaza.android.baselib.report.ExceptionReporter;

class ProductFilterClickListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductFilterClickListener(final ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(final View v) {
        try {
            if (productActivity.filters == null) {
                productActivity.filters = new ArrayList<>();
            }

            try {
                // Example: with 3 filters, resultReceived false and 20 products loaded, the screen
                // opens; with 0 filters it never opens.
                if (productActivity.filters.size() > 0
                        && (productActivity.resultReceived || productActivity.products
                        .size() > 0)) {
                    Intent filterIntent = new Intent(v.getContext(), FilterActivity2.class);
                    // The list is passed under a key taken from a string resource, so the
                    // receiving screen must read it with the same key.
                    filterIntent.putExtra(productActivity.getString(R.string.list),
                            productActivity.filters);
                    productActivity
                            .startActivityForResult(filterIntent, 100);

                    productActivity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else {
                    Logger.log("plpdebug", "Filter CLick Ignored As Product List Not Received");
                }
            } catch (Exception e) {
                new ExceptionReporter(productActivity, e, productActivity.getResources().getString(R.string.app_id), productActivity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        } catch (Exception e) {
            new ExceptionReporter(productActivity, e, productActivity.getResources().getString(R.string.app_id), productActivity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
