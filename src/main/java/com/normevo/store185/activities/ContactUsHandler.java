/*
 * Handler for service replies on the contact screen: type 21 passes the reply to
 * handleContactResponse and then hides the progress bar, and other types go to Handler's default
 * handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ContactUsHandler extends Handler {

    final ContactUsActivity activity;

    ContactUsHandler(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                activity.handleContactResponse(msg);
                // The bar is hidden only after the response has been applied, so it stays visible
                // until the screen is filled.
                activity.progressBar.setVisibility(android.view.View.GONE);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
