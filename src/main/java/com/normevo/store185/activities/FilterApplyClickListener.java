/*
 * Click listener that calls applyFilters on FilterActivity2; all the filtering work happens in the
 * activity.
 */
package com.normevo.store185.activities;

import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterApplyClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyFilters();
    }
}
