/*
 * Click listener that dismisses the dialog it was built with; HomeFragment sets it on the help
 * dialog's cancel image.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final HomeFragment fragment;
    final Dialog dialog;

    DismissDialogListener(HomeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
