/*
 * Leaves order confirmation for the address list: starts MyAddressesActivity, finishes the
 * confirmation screen so it drops off the back stack, then applies the slide transition.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class ConfirmationAddressesListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationAddressesListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyAddressesActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
