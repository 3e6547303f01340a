/*
 * Handler for service replies on the splash screen: type 1 goes to onInitResponse, type 41 goes to
 * onAnalyticsResponse, and other types fall through to Handler's default handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.onInitResponse(msg);
                break;
            case 41:
                activity.onAnalyticsResponse(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }

    }


}
