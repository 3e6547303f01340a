/*
 * Dialog button handler for the payment screen that does nothing, so a press only lets the dialog
 * close as usual.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class PaymentNoOpDialogListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentNoOpDialogListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
