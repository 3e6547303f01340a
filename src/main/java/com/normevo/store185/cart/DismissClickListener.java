/*
 * Dialog button listener whose click only dismisses the dialog that raised it; the button index
 * passed in is not checked.
 */
package com.normevo.store185.cart;

import android.content.DialogInterface;

/**
 * Implementation of {@link DialogInterface.OnClickListener} that dismisses the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener{

    final MoreFragment fragment;

    DismissClickListener(MoreFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
