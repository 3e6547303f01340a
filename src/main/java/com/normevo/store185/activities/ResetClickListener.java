/*
 * Forwards clicks on the reset control to the filter activity's resetFilters method.
 */
package com.normevo.store185.activities;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    ResetClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetFilters();
    }
}
