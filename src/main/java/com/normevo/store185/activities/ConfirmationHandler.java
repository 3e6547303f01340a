/*
 * Main-thread handler for the order confirmation screen that passes only messages whose what is 27
 * to manageListMessage; every other code is dropped.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ConfirmationHandler extends Handler {
    final OrderConfirmationActivity activity;

    ConfirmationHandler(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 27:
                activity.manageListMessage(message);
                break;
        }
    }
}
