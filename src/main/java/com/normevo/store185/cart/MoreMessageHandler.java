/*
 * Handler that routes result messages to MoreFragment by their what code: 8, 11, 23, 34 and 38
 * each go to one fragment handler method, and any other code is ignored. Built with the
 * no-argument Handler constructor, it delivers messages on the looper of the thread that created
 * it.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * handles responses for send requests
 */
@SuppressLint("HandlerLeak")
class MoreMessageHandler extends Handler{

    final MoreFragment fragment;

    MoreMessageHandler(MoreFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: {
                fragment.handleConfigResponse(msg);
                break;
            }
            case 11: {
                fragment.handleMoreListResponse(msg);
                break;
            }
            case 23: {
                fragment.handleLoginResponse(msg);
                break;
            }
            case 34: {
                fragment.handleMoreResponse(msg);
                break;
            }
            case 38: {
                fragment.handleInfoResponse(msg);
                break;
            }
            default:
                break;
        }
    }

}
