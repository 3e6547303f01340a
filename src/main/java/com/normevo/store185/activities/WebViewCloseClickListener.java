/*
 * Click listener that finishes WebViewTitleActivity, closing that screen and returning to the
 * previous one.
 */
package com.normevo.store185.activities;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {

    final WebViewTitleActivity activity;

    WebViewCloseClickListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
