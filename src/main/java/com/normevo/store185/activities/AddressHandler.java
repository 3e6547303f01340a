package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Dispatches on message.what: 22 is the address reply and 31 the cart validation reply; other codes are
 * ignored.
 */
@SuppressLint("HandlerLeak")
class AddressHandler extends Handler {
    final MyAddressesActivity activity;

    AddressHandler(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 22:
                activity.manageAddressMessage(message);
                break;
            case 31:
                activity.manageValidateMessage(message);
                break;
        }
    }
}
