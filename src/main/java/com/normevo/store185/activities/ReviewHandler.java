/*
 * Receives service replies on the main thread and passes what code 1, the code-check reply, to
 * ReviewActivity.handleResponse. Any other code goes to Handler's default handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ReviewHandler extends Handler {
    final ReviewActivity reviewActivity;

    ReviewHandler(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                reviewActivity.handleResponse(msg);
                break;
            default:
                super.handleMessage(msg);
                break;

        }
    }
}
