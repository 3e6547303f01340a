/*
 * Handles the apply control of the filter screen. Changed filters go back to the caller as the
 * category list under RESULT_OK, but only while the network is available; otherwise a toast is
 * shown and the screen stays open. With no changes the screen closes with RESULT_CANCELED.
 */
package com.normevo.store185.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class ApplyClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    ApplyClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasFilterChanges()) {
            if (activity.session.isNetworkAvailable()) {
                Intent intent = new Intent();
                intent.putExtra(activity.getString(R.string.list), activity.filterCategories);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.showToast(activity.getString(R.string.check_internet));
            }
        } else {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }

    }
}
