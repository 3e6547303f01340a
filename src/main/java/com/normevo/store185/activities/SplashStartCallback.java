/*
 * Response listener for the splash start-up request that decides whether to continue or to show
 * the base URL failure dialog. On success, if app details have not been sent yet, it continues
 * only when FragmentRouter holds a non-empty base URL: it calls loadConfigAndNavigate and
 * requestAppDetails and sets isAppDetailsSent. Without a base URL, it shows the failure dialog
 * instead. onError shows that dialog only when no base URL is stored and details have not been
 * sent.
 */
package com.normevo.store185.activities;

import android.text.TextUtils;

import com.normevo.store185.R;
import com.normevo.store185.data.FragmentRouter;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.report.ExceptionReporter;

class SplashStartCallback implements ResponseListener {

    final SplashActivity activity;

    SplashStartCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        try {
            // This flag makes the continue path run only once, so a repeated success callback does
            // not navigate twice.
            if (!activity.isAppDetailsSent) {
                FragmentRouter instance = FragmentRouter.getInstance(activity);
                String baseUrl = instance.getBaseUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    activity.loadConfigAndNavigate();
                    activity.requestAppDetails();
                    // The flag is set after both calls, so if either one throws, it stays false
                    // and a later callback can try again.
                    activity.isAppDetailsSent = true;
                } else {
                    activity.showBaseUrlFailureDialog();
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onError(Object result) {
        try {
            FragmentRouter instance = FragmentRouter.getInstance(activity);
            if (!activity.isAppDetailsSent) {
                // If a base URL is already stored, the error is ignored and no dialog appears.
                if (TextUtils.isEmpty(instance.getBaseUrl())) {
                    activity.showBaseUrlFailureDialog();
                }
            }
        } catch (Exception e) {
            new ExceptionReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
