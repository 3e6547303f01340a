/*
 * Confirm button of the payment preview dialog. It shows a loading dialog and sends message 26
 * carrying the chosen PaymentMode, which is stored under R.string.get_view_type and tagged with
 * that same string.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store185.R;

import privaza.android.baselib.model.PaymentMode;
import privaza.android.baselib.report.ExceptionReporter;

class PaymentConfirmDialogListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;
    /**
     * Mode chosen when the dialog was built, fixed for the life of this listener.
     */
    final PaymentMode mode;

    PaymentConfirmDialogListener(PaymentOptionsActivity activity, PaymentMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.progressDialog.setTitle("Loading..");
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putSerializable(activity.getResources().getString(R.string.get_view_type), mode);
            bundle.putString("TAG", activity.getResources().getString(R.string.get_view_type));
            // Code 26 is also used by PaymentLoadOptionsListener; the TAG value tells the two
            // requests apart.
            activity.sendMessage(26, bundle);
        } catch (Exception e) {
            // A failure is reported through ExceptionReporter rather than crashing; the loading
            // dialog may already be showing at that point.
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
