/*
 * Routes messages for the login and register screen by the bundle's TAG string instead of
 * message.what. A TAG matching R.string.init goes to manageInitMessage and one matching
 * R.string.register goes to manageRegisterMessage; case is ignored in the comparison.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normevo.store185.R;

@SuppressLint("HandlerLeak")
class LoginRegisterHandler extends Handler {
    final LoginRegisterActivity activity;

    LoginRegisterHandler(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle bundle = message.getData();
        // Messages without a TAG are dropped, and a TAG that matches neither resource falls
        // through with no action.
        if(bundle != null && bundle.containsKey("TAG")){
            String tag = bundle.getString("TAG");
            if(tag.equalsIgnoreCase(activity.getResources().getString(R.string.init))){
                activity.manageInitMessage(message);
            }else if(tag.equalsIgnoreCase(activity.getResources().getString(R.string.register))){
                activity.manageRegisterMessage(message);
            }
        }
    }
}
