/*
 * Moves from order confirmation to payment options, passing along the Address this screen was
 * started with and the activity's paymentOptions.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Address;

class ConfirmationPaymentListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationPaymentListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent receivedIntent = activity.getIntent();
        // Read under the R.string.add key; if the launching intent lacked it, this is null and
        // null is passed on.
        Address addressToConfirm = (Address) receivedIntent.getSerializableExtra(activity.getString(R.string.add));
        Intent intent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
        intent.putExtra(activity.getString(R.string.add), addressToConfirm);
        // Sent under R.string.list, the key PaymentOptionsActivity receives the options with.
        intent.putExtra(activity.getString(R.string.list), activity.paymentOptions);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
