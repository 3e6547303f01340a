/*
 * Background task that registers the device token and MAC id with the server at the stored base
 * URL and, on success, marks the device as registered. doInBackground reads the base URL from the
 * BaseUrlPreference preferences, adds identifying headers and sends a form-encoded PUT to
 * register-device. It returns null when no base URL is stored or the request throws. onPostExecute
 * then runs on the main thread, parses the JSON body and sets the deviceInfo registered flag only
 * for HTTP 200 with an error value of 0.
 */
package com.normevo.store185.activities;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.data.ApiClient;
import privaza.android.baselib.model.ServerResponse;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

class DeviceTokenTask extends AsyncTask<String, String, ServerResponse> {

    final SplashActivity activity;

    private String deviceToken = "";
    private String macId = "";
    /**
     * Holds the last server reply; doInBackground returns it directly.
     */
    private ServerResponse response;

    public DeviceTokenTask(SplashActivity activity, String deviceToken, String macId) {
        this.activity = activity;
        this.deviceToken = deviceToken;
        this.macId = macId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ServerResponse doInBackground(String... strings) {
        try {
            // An empty default means that with no saved base URL the task sends nothing and
            // returns null.
            String baseUrl = activity.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE)
                    .getString("base_url", "");

            if (!TextUtils.isEmpty(baseUrl)) {
                // The path is appended without adding a separator, so the saved base URL has to
                // supply the trailing slash itself.
                String url = baseUrl + "register-device";
                ContentValues headers = new ContentValues();
                headers.put("App-Id", activity.settings.getAppId().toString());
                headers.put("Platform", "ANDROID");
                headers.put("Code-Version", AppConfig.instance.getCodeVersion());
                headers.put("Api-Key", activity.settings.getApiKey().toString());
                // The installer package name is null when the installing source is not known, for
                // example on a sideloaded build; this leads to the testing Source value.
                String installer = activity.getApplicationContext().getPackageManager().getInstallerPackageName(activity.getApplicationContext().getPackageName());
                // Source is the store value only when the installer matches the
                // installed_from_google resource; any other installer, or none, is sent as
                // testing.
                if (installer != null && installer.equals(activity.getApplicationContext().getResources().getString(R.string.installed_from_google))) {
                    headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_store));
                } else {
                    headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_testing));
                }
                // The body is built by plain concatenation as device_token=...&mac_id=..., with
                // the values inserted unchanged.
                response = ApiClient.getInstance(activity).request(url, "application/x-www-form-urlencoded", "PUT",
                        "", "device_token=" + deviceToken + "&mac_id=" + macId, headers);

                return response;
            }
        } catch (Exception e) {
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    "").execute();
        }
        // Reached when the base URL is empty or an exception was reported, so onPostExecute
        // receives null.
        return null;
    }

    /**
     * @see AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(ServerResponse result) {
        super.onPostExecute(result);
        // A null result means nothing was sent or the send failed, so the registered flag is left
        // unchanged.
        if (result != null) {
            try {
                if (!TextUtils.isEmpty(result.getResponseBody())) {
                    JSONObject jObjResponse = new JSONObject(result.getResponseBody());
                    // getInt and getString throw if a key is missing, so a body without error,
                    // message or status is reported and the device stays unregistered.
                    int error = jObjResponse.getInt("error");
                    String message = jObjResponse.getString("message");
                    int status = jObjResponse.getInt("status");

                    // Both checks must pass: for example, a 200 reply with error 1 does not mark
                    // the device as registered.
                    if (result.getStatusCode() == 200 && error == 0) {
                        activity.deviceInfo.setDeviceRegistered(true);
                    }

                }
            } catch (Exception e) {
                new ExceptionReporter(activity, e,activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key),
                        "").execute();
            }
        }
    }
}
