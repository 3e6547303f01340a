/*
 * Loads the customer's first and last name into two fields and saves them back. Both the load (TAG
 * profile) and the save (TAG update_profile) go out as request 51 and come back to handleMessage,
 * which tells them apart by the reply's TAG.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;

import com.normevo.store185.R;

import org.json.JSONObject;

/**
 * Edits the customer's name: loaded with request 51 TAG profile, saved with TAG update_profile.
 */
public class EditProfileActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setTitle(R.string.edit_profile_title);
        firstNameEdit = (EditText) findViewById(R.id.editprofile_first_name_edittext);
        lastNameEdit = (EditText) findViewById(R.id.editprofile_last_name_edittext);
        findViewById(R.id.editprofile_save_button).setOnClickListener(this);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendTag(51, "profile", replyMessenger);
    }

    @Override
    public void onClick(View v) {
        // Sends the trimmed names as entered; empty values are not checked here.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "update_profile");
        bundle.putString("first_name", firstNameEdit.getText().toString().trim());
        bundle.putString("last_name", lastNameEdit.getText().toString().trim());
        sendToService(51, bundle, replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            // Any failed reply, load or save, only shows the service's message or the generic
            // error.
            if (!data.getBoolean("REQUEST_STATUS")) {
                showToast(data.getString(getString(R.string.message), getString(R.string.error_msg)));
            } else if ("profile".equals(data.getString("TAG"))) {
                JSONObject profile = new JSONObject(data.getString("RESPONSE"));
                firstNameEdit.setText(profile.optString("first_name"));
                lastNameEdit.setText(profile.optString("last_name"));
            } else {
                showToast(data.getString(getString(R.string.message), ""));
                finish();
            }
        } catch (Exception e) {
            report(e);
        }
        return true;
    }
}
