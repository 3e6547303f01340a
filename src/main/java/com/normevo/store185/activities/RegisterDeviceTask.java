/*
 * Background task that registers with Google Cloud Messaging, using the sender id from the gcm_id
 * resource, and saves the registration id it gets back. The GoogleCloudMessaging instance is kept
 * on the activity in gcmRegistrar, and the id is stored both in activity.regId and through
 * deviceInfo.saveRegistrationId. Only IOException is caught, then logged and reported. The
 * returned message is used only for logging, because onPostExecute does nothing with it.
 */
package com.normevo.store185.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.normevo.store185.R;

import java.io.IOException;

import privaza.android.baselib.report.ExceptionReporter;

class RegisterDeviceTask extends AsyncTask<String, String, String> {

    final SplashActivity activity;

    public RegisterDeviceTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String msg = "";
        try {
            // The instance is created on first use and cached on the activity, so later runs reuse
            // it.
            if (activity.gcmRegistrar == null) {
                activity.gcmRegistrar = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
            }
            // register makes a blocking network call, which is why it runs in doInBackground and
            // not on the main thread.
            activity.regId = activity.gcmRegistrar
                    .register(activity.getResources().getString(R.string.gcm_id));
            Log.d("RegisterActivity", "registerInBackground - regId: "
                    + activity.regId);
            msg = "Device registered, registration ID=" + activity.regId;
            activity.deviceInfo.saveRegistrationId(activity.regId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            Log.d("RegisterActivity", "Error: " + msg);
            new ExceptionReporter(activity, ex, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    "").execute();
        }
        Log.d("RegisterActivity", "AsyncTask completed: " + msg);
        return msg;
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);
    }
}
