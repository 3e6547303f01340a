package com.normevo.store185.cart;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Link in the help dialog: closes the dialog and opens the tutorial page in the browser.
 */
class TutorialLinkListener implements View.OnClickListener {
    final HomeFragment fragment;
    final String uri;
    final Dialog dialog;

    TutorialLinkListener(HomeFragment fragment, String uri, Dialog dialog) {
        this.fragment = fragment;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is gone on return; a URI no app can open throws
        // ActivityNotFoundException.
        dialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
