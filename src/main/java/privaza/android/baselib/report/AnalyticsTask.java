/*
 * Builds a URL-encoded form in the constructor and through put, then posts it either on a pool
 * thread (doInBackground) or directly through send. The form builds up in one StringBuilder, so
 * every put must come before the post; extra keys follow category, action, label and platform.
 */
package privaza.android.baselib.report;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normevo.store185.R;

import java.net.URLEncoder;

import privaza.android.baselib.data.ApiClient;
import privaza.android.baselib.model.ServerResponse;

/**
 * Posts one analytics record (category, action, label and any extra values) as a form to the
 * backend's analytics path. Nothing is sent while no base URL is stored.
 */
public class AnalyticsTask extends AsyncTask<String, Void, ServerResponse> {

    private final Context context;
    private final String apiKey;
    private final String appId;
    private final StringBuilder form = new StringBuilder();

    public AnalyticsTask(Context context, String category, String action, String label,
            String apiKey, String appId) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        this.appId = appId;
        put("category", category);
        put("action", action);
        put("label", label);
        put("platform", "ANDROID");
    }

    void put(String key, String value) {
        try {
            // Adds the separator only between pairs: after category=a, the next put gives
            // category=a&action=b.
            if (form.length() > 0)
                form.append('&');
            // A null value is sent as empty. Only the value is encoded, while the key is appended
            // as it is.
            form.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected ServerResponse doInBackground(String... args) {
        return send();
    }

    /** Posts the record now, on the calling thread. */
    ServerResponse send() {
        // Read on every send rather than held, so a base URL stored after this task was built is
        // still used.
        String baseUrl = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE)
                .getString("base_url", "");
        if (TextUtils.isEmpty(baseUrl))
            return null;
        try {
            ContentValues headers = new ContentValues();
            headers.put("Api-Key", apiKey);
            headers.put("App-Id", appId);
            headers.put("Platform", "ANDROID");
            headers.put("Code-Version", context.getString(R.string.code_version));
            // The path is joined directly onto the base URL, so that URL must end in "/", as
            // BaseUrlFetchTask stores it.
            return ApiClient.getInstance(context).request(baseUrl + "analytics",
                    "application/x-www-form-urlencoded", "POST", "", form.toString(), headers);
        } catch (Exception e) {
            // A failure is reported and returns null, the same result as when no base URL is
            // stored.
            new ExceptionReporter(context, e, appId, apiKey, getClass().getSimpleName());
            return null;
        }
    }
}
