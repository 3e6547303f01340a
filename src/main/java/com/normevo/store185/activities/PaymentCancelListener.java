/*
 * Dialog button handler that cancels the dialog and then finishes the payment options screen,
 * leaving it entirely.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentCancelListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
