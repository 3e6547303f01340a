/*
 * Click listener that finishes FilterActivity, which returns the user to the previous screen in
 * the back stack.
 */
package com.normevo.store185.activities;

import android.view.View;

class FilterBackClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterBackClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
