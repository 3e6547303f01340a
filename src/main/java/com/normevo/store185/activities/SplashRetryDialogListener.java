/*
 * Dialog button listener that retries start-up by calling requestInitConfig on SplashActivity
 * again, whichever button was pressed.
 */
package com.normevo.store185.activities;

import android.content.DialogInterface;

class SplashRetryDialogListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashRetryDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestInitConfig();
    }
}
