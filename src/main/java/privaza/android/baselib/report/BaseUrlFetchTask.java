/*
 * Follows the AsyncTask order: onPreExecute notifies the listener on the main thread,
 * doInBackground fetches and stores the URL, and onPostExecute reports the outcome on the main
 * thread. An empty string is the failure signal between the background and main-thread steps, and
 * the reason is left in error.
 */
package privaza.android.baselib.report;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.data.ApiClient;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ServerResponse;

/**
 * Looks up the backend's base URL for this app (GET R.string.base_url_lookup
 * ?app_id=..&api_version=.., answer {"base_url": ...}), stores it, ending in "/", in the
 * preferences "BaseUrlPreference" under "base_url", then tells the listener: onSuccess(base URL)
 * or onError(message).
 */
public class BaseUrlFetchTask extends AsyncTask<String, Void, String> {

    /**
     * Package-visible so AppLaunchTask can reuse them after the lookup.
     */
    final Context context;
    final String appId;
    final String apiVersion;
    private final ResponseListener listener;
    /**
     * Written on the background thread; onPostExecute reads it only when the result is empty.
     */
    private String error = "";

    public BaseUrlFetchTask(Context context, String appId, String apiVersion, ResponseListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.apiVersion = apiVersion;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onStart();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            ServerResponse response = ApiClient.getInstance(context).request(
                    context.getString(R.string.base_url_lookup), null, "GET",
                    "app_id=" + appId + "&api_version=" + apiVersion, null, new ContentValues());
            // Any status other than 200 fails the lookup, and the response body becomes the
            // message passed to onError.
            if (response.getStatusCode() != 200) {
                error = response.getResponseBody();
                return "";
            }
            // Throws into the catch below when the body is not JSON or has no base_url.
            String baseUrl = new JSONObject(response.getResponseBody()).getString("base_url");
            // Callers append paths directly, as in base URL + "analytics", so a value like
            // ".../api" is stored as ".../api/".
            if (!baseUrl.endsWith("/"))
                baseUrl = baseUrl + "/";
            context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).edit()
                    .putString("base_url", baseUrl).commit();
            return baseUrl;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so onError never
            // gets null.
            error = String.valueOf(e.getMessage());
            new ExceptionReporter(context, e, appId, context.getString(R.string.api_key),
                    getClass().getSimpleName());
            return "";
        }
    }

    @Override
    protected void onPostExecute(String baseUrl) {
        if (listener == null)
            return;
        if (TextUtils.isEmpty(baseUrl))
            listener.onError(error);
        else
            listener.onSuccess(baseUrl);
    }
}
