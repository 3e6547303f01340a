/*
 * Sets up the update dialog's buttons once the dialog is shown: the positive button opens the
 * store page through RateAppClickListener, and the negative button exits through
 * ExitAppClickListener.
 */
package com.normevo.store185.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class UpdateDialogShowListener implements DialogInterface.OnShowListener {

    final SplashActivity activity;
    final AlertDialog dialog;

    UpdateDialogShowListener(SplashActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // AlertDialog returns its buttons only after the dialog has been shown, which is why this
        // runs in onShow. Replacing the buttons' click listeners also stops the dialog from
        // closing itself when they are clicked.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        btnPositive.setOnClickListener(new RateAppClickListener(this));

        btnNegative.setOnClickListener(new ExitAppClickListener(this));
    }
}
