/*
 * Shows the store's FAQ: request 52 is sent once the service connects, and the reply, handled on
 * the main looper, is rendered from HTML into a single text view.
 */
package com.normevo.store185.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.widget.TextView;

import com.normevo.store185.R;

/**
 * The store's FAQ page (request 52), shown as HTML text.
 */
public class FAQActivity extends BaseActivity implements Handler.Callback {

    private TextView faqText;
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setTitle(R.string.faq_title);
        faqText = (TextView) findViewById(R.id.faq_text);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        sendToService(52, null, replyMessenger);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data.getBoolean("REQUEST_STATUS")) {
            // A missing RESPONSE falls back to an empty string, so the page shows blank text
            // instead of failing.
            faqText.setText(Html.fromHtml(data.getString("RESPONSE", "")));
        } else {
            // On failure the service's message, or the generic error, replaces the page text.
            faqText.setText(data.getString(getString(R.string.message), getString(R.string.error_msg)));
        }
        return true;
    }
}
