/*
 * Negative button of the update dialog: it finishes the splash activity and then ends the whole
 * process with System.exit(0).
 */
package com.normevo.store185.activities;

import android.view.View;

class ExitAppClickListener implements View.OnClickListener {

    final UpdateDialogShowListener owner;

    ExitAppClickListener(UpdateDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.finish();
        System.exit(0);
    }
}
