package com.normevo.store185.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normevo.store185.R;

/**
 * Logs the customer in with email and password (request 8), then syncs the cart (request 9) and
 * returns "login" = 10 to the caller. Register and guest screens are started for 202/203 and their
 * success is passed on the same way.
 */
public class LoginActivity extends BaseActivity {

    boolean isFromPlaceOrder;
    private EditText emailInput;
    private EditText passwordInput;
    private ProgressDialog progressDialog;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getString(R.string.login));
        isFromPlaceOrder = getIntent().getBooleanExtra("isFromPlaceOrder", false);
        messenger = new Messenger(new LoginActivityHandler(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_msg));
        progressDialog.setCancelable(false);

        emailInput = (EditText) findViewById(R.id.login_email_edittext);
        passwordInput = (EditText) findViewById(R.id.login_password_edittext);
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        findViewById(R.id.login_button).setOnClickListener(new LoginButtonClickListener(this));
        findViewById(R.id.login_register_button).setOnClickListener(new LoginOpenRegisterListener(this));
        Button guestButton = (Button) findViewById(R.id.login_guest_button);
        guestButton.setOnClickListener(new LoginOpenGuestListener(this));
        // Guest checkout is offered only where the caller allows it (the cart's place-order path).
        guestButton.setVisibility(getIntent().getBooleanExtra("is_guest_login", false) ? View.VISIBLE : View.GONE);
    }

    void attemptLogin() {
        // The email is trimmed but the password is not, so spaces in a password are kept as typed.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Only emptiness is checked here, not the email's format. The first empty field gets the
        // error and stops the attempt.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.acc_field_required));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.acc_field_required));
            return;
        }
        // The dialog can't be cancelled and stays up across both the login and the cart request,
        // until a reply dismisses it.
        progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.login));
        bundle.putString("email", email);
        bundle.putString("password", password);
        sendToService(8, bundle, messenger);
    }

    void handleLoginResponse(Message msg) {
        Bundle data = msg.getData();
        if (data.getBoolean("REQUEST_STATUS")) {
            // The cart is fetched for the now logged-in customer before the screen closes.
            sendTag(9, getString(R.string.list), messenger);
        } else {
            progressDialog.dismiss();
            // A refusal without a message falls back to the generic login failure text.
            showToast(data.getString(getString(R.string.message), getString(R.string.acc_login_failed)));
        }
    }

    /**
     * The cart reply's content isn't checked, so any reply ends the login as a success.
     */
    void handleCartResponse(Message msg) {
        progressDialog.dismiss();
        LoginRegisterActivity.finishLoggedIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration (202) and guest login (203) end this screen too when they succeed.
        if ((requestCode == 202 || requestCode == 203) && data != null && data.getIntExtra("login", 0) == 10) {
            LoginRegisterActivity.finishLoggedIn(this);
        }
    }
}
