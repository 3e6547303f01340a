package com.normevo.store185.activities;

import android.view.View;

/**
 * Retry button on the splash screen: shows progress, then repeats the startup requests.
 */
class SplashRetryClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Progress is shown before the calls so it is visible while they run; the offline error
        // goes, and shows again if the device is still offline.
        activity.errorSplashView.setVisibility(android.view.View.GONE);
        activity.progressBar.setVisibility(android.view.View.VISIBLE);
        activity.loadConfigAndNavigate();
        activity.requestAppDetails();
    }
}
