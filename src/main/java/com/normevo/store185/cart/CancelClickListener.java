/*
 * Handles the chooser's cancel button: sets the owner's pending position back to -1, then cancels
 * the variant dialog.
 */
package com.normevo.store185.cart;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VariantsChooserDialog dialog;

    CancelClickListener(VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.owner.pendingPosition = -1;
        dialog.cancel();
    }
}
