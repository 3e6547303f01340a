package privaza.android.baselib.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Receives push messages. The intent's extra "message" carries the JSON payload; its optional
 * "CALL" (a phone number) and "SHARE" (a text to share) values become the notification's call
 * and share actions. Subclasses show the notification in onNotificationReceived.
 */
public abstract class BaseGcmIntentService extends IntentService {

    public BaseGcmIntentService() {
        // The name labels the service's worker thread.
        super("BaseGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread; intents without a "message" extra are ignored.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("message"))
            return;
        try {
            JSONObject data = new JSONObject(extras.getString("message"));
            // optString gives "" when CALL or SHARE is missing, so subclasses get empty strings,
            // never null.
            onNotificationReceived(data, data.optString("CALL"), data.optString("SHARE"));
        } catch (Exception e) {
            // A bad payload or an exception from the subclass is reported, not rethrown, so the
            // next intent is still handled.
            new ExceptionReporter(this, e, getString(com.normevo.store185.R.string.app_id),
                    getString(com.normevo.store185.R.string.api_key), getClass().getSimpleName());
        }
    }

    protected abstract void onNotificationReceived(JSONObject data, String callNumber, String shareText);
}
