/*
 * Keeps a reference to the registration screen so its submit button runs submitForm, which checks
 * the required fields before anything is sent.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Forwards a click straight to activity.submitForm().
 */
class LoginRegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginRegisterClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitForm();
    }
}
