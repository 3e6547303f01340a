package com.normevo.store185.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normevo.store185.R;

import java.util.ArrayList;
import java.util.function.IntFunction;

import privaza.android.baselib.model.InputField;

/**
 * Registration with a form the service describes (request 36, TAG init); the filled fields are sent
 * back with TAG register. On success "login" = 10 is returned, as from LoginActivity.
 */
public class LoginRegisterActivity extends BaseActivity {

    final ArrayList<InputField> formFields = new ArrayList<>();
    private LinearLayout formContainer;
    private View loadingView;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        setTitle(getString(R.string.acc_register_title));
        messenger = new Messenger(new LoginRegisterHandler(this));
        formContainer = (LinearLayout) findViewById(R.id.register_form_container);
        loadingView = findViewById(R.id.register_loading_view);
        // The overlay swallows taps while a request is running.
        loadingView.setOnClickListener(new LoginRegisterNoOpClickListener(this));
        findViewById(R.id.register_submit_button).setOnClickListener(new LoginRegisterClickListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        loadingView.setVisibility(View.VISIBLE);
        // TAG init asks for the field list; LoginRegisterHandler routes the reply to
        // manageInitMessage.
        sendTag(36, getString(R.string.init), messenger);
    }

    void manageInitMessage(Message message) {
        loadingView.setVisibility(View.GONE);
        showForm(this, message.getData(), formFields, formContainer, i -> new LoginRegisterFieldWatcher(this, i));
    }

    void submitForm() {
        // A missing required value stops the submit before the overlay is shown, so the form stays
        // usable.
        if (!hasRequiredValues(formContainer, formFields)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.register));
        // The whole field list is sent, with each field's label and type and the value held in
        // formFields.
        bundle.putSerializable(getString(R.string.list), formFields);
        sendToService(36, bundle, messenger);
    }

    void manageRegisterMessage(Message message) {
        loadingView.setVisibility(View.GONE);
        finishLoggedIn(this, message.getData());
    }

    /**
     * Fills the fields and one input each from an init reply, each input with the watcher made for
     * its index; a refusal shows its message.
     */
    static void showForm(BaseActivity activity, Bundle data, ArrayList<InputField> fields, LinearLayout container,
            IntFunction<TextWatcher> watcher) {
        if (data.getBoolean("REQUEST_STATUS")) {
            // A repeated init reply replaces the fields and inputs instead of adding to them;
            // clearing both keeps the list and the children in step.
            fields.clear();
            // On success the list is expected under the list key; if it is missing, addAll throws
            // NullPointerException after the fields were already cleared.
            fields.addAll((ArrayList<InputField>) data.getSerializable(activity.getString(R.string.list)));
            container.removeAllViews();
            // Child i of the container is the input for field i; hasRequiredValues relies on this
            // order.
            for (int i = 0; i < fields.size(); i++) {
                EditText input = createFieldView(activity, fields.get(i));
                input.addTextChangedListener(watcher.apply(i));
                container.addView(input);
            }
        } else {
            // On a refusal the form is left as it was.
            activity.showToast(data.getString(activity.getString(R.string.message), activity.getString(R.string.error_msg)));
        }
    }

    /**
     * A done reply returns "login" = 10 and closes the screen; a refusal shows its message.
     */
    static void finishLoggedIn(BaseActivity activity, Bundle data) {
        if (data.getBoolean("REQUEST_STATUS")) {
            finishLoggedIn(activity);
        } else {
            activity.showToast(data.getString(activity.getString(R.string.message), activity.getString(R.string.error_msg)));
        }
    }

    /** Closes the screen with "login" = 10, the result its callers go on with. */
    static void finishLoggedIn(BaseActivity activity) {
        Intent result = new Intent();
        result.putExtra("login", 10);
        // The callers check only the "login" extra, not the result code.
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    /**
     * One input per form field: the label is the hint, the type picks the keyboard.
     */
    static EditText createFieldView(Context context, InputField field) {
        EditText input = new EditText(context);
        input.setHint(field.getLabel());
        String type = field.getType();
        // Types are compared without regard to case; a null or unknown type gets a plain text
        // keyboard.
        if ("password".equalsIgnoreCase(type)) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("email".equalsIgnoreCase(type)) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("phone".equalsIgnoreCase(type)) {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return input;
    }

    /**
     * Marks the first required field left empty; the inputs are the container's children in field
     * order.
     */
    static boolean hasRequiredValues(LinearLayout container, ArrayList<InputField> fields) {
        for (int i = 0; i < fields.size(); i++) {
            // The check reads the values stored in the fields, not the text in the views.
            if (fields.get(i).isRequired() && TextUtils.isEmpty(fields.get(i).getValue())) {
                // The cast assumes child i is the EditText that showForm added for field i.
                EditText input = (EditText) container.getChildAt(i);
                input.setError(container.getContext().getString(R.string.acc_field_required));
                input.requestFocus();
                return false;
            }
        }
        return true;
    }
}
