/*
 * Submit button on payment options. With no method selected (-1) it shows a toast; otherwise, when
 * connected, it opens the confirmation preview for the selected PaymentMode, and if not, a
 * no-internet message.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class PaymentSubmitListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentSubmitListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.paymentMethodAdapter.selectedPosition == -1) {
            activity.showToast(activity.getResources().getString(R.string.select_payment_mode));
        } else if (activity.connectionChecker.isConnected()) {
            activity.previewConfirmation(activity.paymentMethodAdapter.items.get(activity.paymentMethodAdapter.selectedPosition));
        } else {
            activity.showMessage(activity.getResources().getString(R.string.check_internet));
        }
    }
}
