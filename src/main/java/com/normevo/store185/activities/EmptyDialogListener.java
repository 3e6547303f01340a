/*
 * Dialog button handler that holds the details screen; its empty click body means the button runs
 * none of its own code.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class EmptyDialogListener
        implements DialogInterface.OnClickListener
{
    final ProductDetailsActivity activity;

    EmptyDialogListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
