package com.normevo.store185.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.normevo.store185.R;

import org.json.JSONObject;

/**
 * Opened by tapping a push notification (GCMIntentService): shows the title and message of the
 * payload passed as the "json" extra.
 */
public class HandleNotificationActivity extends BaseActivity {

    private TextView titleText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_notification);
        setTitle(R.string.app_name);
        titleText = (TextView) findViewById(R.id.notification_title_text);
        messageText = (TextView) findViewById(R.id.notification_message_text);
        showPayload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // SINGLE_TOP: a later tap reaches the open screen here.
        super.onNewIntent(intent);
        // setIntent comes first so showPayload reads the new payload, not the one that opened the
        // screen.
        setIntent(intent);
        showPayload();
    }

    private void showPayload() {
        try {
            // A missing or malformed "json" extra throws here and is reported; the texts then keep
            // what they showed before.
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            // optString gives an empty string for an absent key, so a payload without a title or
            // message blanks that text.
            titleText.setText(json.optString("title"));
            messageText.setText(json.optString("message"));
        } catch (Exception e) {
            report(e);
        }
    }
}
