/*
 * Forwards a click on the view it is set on to the activity's onBackPressed, so the view acts like
 * the system back key.
 */
package com.normevo.store185.activities;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActivityBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
