/*
 * From order confirmation, opens EditAddressActivity with no extras and keeps the confirmation
 * screen underneath, unlike ConfirmationAddressesListener, which finishes it.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class ConfirmationEditAddressListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationEditAddressListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
