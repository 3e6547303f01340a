/*
 * Handler for edit-address replies from the service: type 22 location lists go to
 * handleLocationResponse, type 25 submit results go to handleSubmitResponse, and any other type is
 * dropped without calling Handler's default handling.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class EditAddressHandler extends Handler {

    final EditAddressActivity activity;

    EditAddressHandler(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 22:
                activity.handleLocationResponse(msg);
                break;
            case 25:
                activity.handleSubmitResponse(msg);
                break;
            default:
                break;
        }
    }
}
