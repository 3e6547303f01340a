package com.normevo.store185.cart;

import android.content.DialogInterface;

/**
 * Implementation of {@link DialogInterface.OnClickListener} interface that sends
 * request 23 again and dismisses the dialog.
 */
class ReloadDismissClickListener implements DialogInterface.OnClickListener{

    final MoreFragment fragment;

    ReloadDismissClickListener(MoreFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is sent before the dialog closes.
        fragment.sendRequest(23, null);
        dialog.dismiss();
    }
}
