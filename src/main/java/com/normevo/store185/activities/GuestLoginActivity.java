/*
 * Collects guest checkout details in a form built from the service's description. On connection,
 * request 37 with the init tag fetches the fields; handleInitResponse lays them out through
 * LoginRegisterActivity.showForm into formFields, and submitForm sends that same list back with
 * TAG guest. The loading view is visible from each request until its reply.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.LinearLayout;

import com.normevo.store185.R;

import java.util.ArrayList;

import privaza.android.baselib.model.InputField;

/**
 * Guest checkout details with a form the service describes (request 37, TAG init); the filled
 * fields are sent back with TAG "guest". On success "login" = 10 is returned.
 */
public class GuestLoginActivity extends BaseActivity {

    /**
     * Filled by showForm and sent back as it stands under the list key.
     */
    final ArrayList<InputField> formFields = new ArrayList<>();
    private LinearLayout formContainer;
    private View loadingView;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        setTitle(getString(R.string.acc_guest_title));
        messenger = new Messenger(new GuestLoginActivityHandler(this));
        formContainer = (LinearLayout) findViewById(R.id.guest_form_container);
        loadingView = findViewById(R.id.guest_loading_view);
        loadingView.setOnClickListener(new GuestLoginNoOpClickListener(this));
        findViewById(R.id.guest_submit_button).setOnClickListener(new GuestLoginClickListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        loadingView.setVisibility(View.VISIBLE);
        sendTag(37, getString(R.string.init), messenger);
    }

    void handleInitResponse(Message msg) {
        loadingView.setVisibility(View.GONE);
        // Each field index gets its own GuestLoginFieldWatcher.
        LoginRegisterActivity.showForm(this, msg.getData(), formFields, formContainer, i -> new GuestLoginFieldWatcher(this, i));
    }

    void submitForm() {
        // With a required value missing nothing is sent and the loading view stays hidden.
        if (!LoginRegisterActivity.hasRequiredValues(formContainer, formFields)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "guest");
        bundle.putSerializable(getString(R.string.list), formFields);
        sendToService(37, bundle, messenger);
    }

    void handleSubmitResponse(Message msg) {
        loadingView.setVisibility(View.GONE);
        // The whole reply bundle goes to finishLoggedIn, whether the request succeeded or not.
        LoginRegisterActivity.finishLoggedIn(this, msg.getData());
    }
}
