package com.normevo.store185.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view and hides the progress bar once a page has loaded.
 */
class WebViewPageClient extends WebViewClient {
    final WebViewTitleActivity activity;

    WebViewPageClient(WebViewTitleActivity activity) {
        // Runs for every finished page load, so the activity's bar stays hidden after the first
        // page.
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
