/*
 * Click listener that finishes FilterActivity and calls nothing else, the same behaviour as
 * FilterBackClickListener.
 */
package com.normevo.store185.activities;

import android.view.View;

class FilterCloseClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterCloseClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
