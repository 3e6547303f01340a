/*
 * Dialog button handler that just cancels its dialog, which dismisses it and fires any cancel
 * listener.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class CancelDialogListener
        implements DialogInterface.OnClickListener
{
    final ProductDetailsActivity activity;

    CancelDialogListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
