/*
 * Dialog button handler that does nothing, so a press only lets the dialog close as usual.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final BankDepositConfirmClickListener owner;

    NoOpDialogListener(BankDepositConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
