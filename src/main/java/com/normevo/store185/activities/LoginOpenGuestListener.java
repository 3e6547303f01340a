/*
 * Opens GuestLoginActivity for a result under request code 203 and plays a slide transition. The
 * isFromPlaceOrder extra is added only when the login screen has that flag set.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

final class LoginOpenGuestListener implements  View.OnClickListener{
    final LoginActivity activity;

    LoginOpenGuestListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        Intent intent = new Intent(activity.getApplicationContext(), GuestLoginActivity.class);

        if(activity.isFromPlaceOrder)
        intent.putExtra("isFromPlaceOrder", true);

        // With CLEAR_TOP, if GuestLoginActivity is already in the task, the activities above it
        // are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 203);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

    }
}
