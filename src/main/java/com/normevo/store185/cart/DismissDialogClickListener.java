package com.normevo.store185.cart;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog; the fragment reference is kept but unused here.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final CartFragment dialog;
    final Dialog dialogToDismiss;

    DismissDialogClickListener(CartFragment dialog, Dialog dialogToDismiss) {
        this.dialog = dialog;
        this.dialogToDismiss = dialogToDismiss;
    }

    @Override
    public void onClick(View v) {

        dialogToDismiss.dismiss();
    }
}
