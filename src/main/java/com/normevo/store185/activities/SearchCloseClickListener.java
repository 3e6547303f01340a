/*
 * Closes the search screen, sliding it out to the right; the transition override follows finish so
 * it applies to this exit.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

/**
 * Close button tap listener
 *
 */
class SearchCloseClickListener implements View.OnClickListener {

    final SearchProductActivity activity;

    SearchCloseClickListener(SearchProductActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
