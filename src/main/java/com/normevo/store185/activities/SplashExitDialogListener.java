/*
 * Dialog button listener that finishes SplashActivity; it ignores which button was pressed.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashExitDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
