package com.normevo.store185.activities;

import android.view.View;

/**
 * Forwards a click straight to activity.login().
 */
class LoginClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
