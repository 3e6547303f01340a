/*
 * Click listener on the settings screen that opens EditProfileActivity, building the intent with
 * the application context and starting it from the activity.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

class SettingsEditProfileClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsEditProfileClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.getApplicationContext(), EditProfileActivity.class);
        activity.startActivity(i);
    }
}
