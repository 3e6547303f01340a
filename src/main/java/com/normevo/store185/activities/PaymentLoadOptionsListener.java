/*
 * Dialog button that loads the payment options again. Online, it shows a progress dialog, sends
 * code 26 tagged R.string.list and closes the dialog. Offline, it shows a no-internet message and
 * keeps the dialog open.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store185.R;

class PaymentLoadOptionsListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentLoadOptionsListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.connectionChecker.isConnected()) {
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.loading_payment_options));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendMessage(26, bundle);
            // The dialog is cancelled only after the request is sent; the offline branch leaves it
            // up so the user can press again.
            dialog.cancel();
        } else {
            activity.showMessage(activity.getResources().getString(R.string.internet_unavailble));
        }
    }
}
