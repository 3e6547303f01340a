/*
 * Closes the product details screen when any button of the exit dialog it is attached to is
 * pressed; the button index is ignored.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

/**
 * Listener for exit dialog click events
 *
 */
class ProductDetailsExitDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsExitDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
