/*
 * Closes the dialog it was built with when the view is clicked; the cart fragment reference is
 * only stored.
 */
package com.normevo.store185.cart;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CartFragment cart;
    final Dialog dialogToDismiss;

    DismissDialogClickListener(CartFragment cart, Dialog dialogToDismiss) {
        this.cart = cart;
        this.dialogToDismiss = dialogToDismiss;
    }

    @Override
    public void onClick(View v) {

        dialogToDismiss.dismiss();
    }
}
