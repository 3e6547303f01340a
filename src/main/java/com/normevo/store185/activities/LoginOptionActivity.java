/*
 * Hands the login, register and continue buttons to listener objects that hold this activity. It
 * then waits in onActivityResult for the login or registration screen to report back.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.os.Bundle;

import com.normevo.store185.R;

/**
 * Checkout choice: log in (201), register (202) or continue to order confirmation. A successful
 * login or registration continues to order confirmation as well.
 */
public class LoginOptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_option);
        findViewById(R.id.login_option_login_button).setOnClickListener(new LoginOptionOpenLoginListener(this));
        findViewById(R.id.login_option_register_button).setOnClickListener(new LoginOptionOpenRegisterListener(this));
        findViewById(R.id.login_option_continue_button).setOnClickListener(new LoginOptionContinueListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: only the request code and the "login" extra decide. A
        // missing intent, or any other value, leaves this screen open so the customer can choose
        // again.
        if ((requestCode == 201 || requestCode == 202) && data != null && data.getIntExtra("login", 0) == 10) {
            startActivity(new Intent(getApplicationContext(), OrderConfirmationActivity.class));
            // Finishing here keeps Back on the confirmation screen from returning to this choice.
            finish();
        }
    }
}
