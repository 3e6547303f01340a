/*
 * Submits the code when the keyboard's Done action fires and reports it as handled. Other actions
 * return false, so the editor's default behaviour still runs.
 */
package com.normevo.store185.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ReviewEditorActionListener implements TextView.OnEditorActionListener {
    final ReviewActivity reviewActivity;

    ReviewEditorActionListener(ReviewActivity activity) {
        reviewActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            reviewActivity.submitCode();
            handled = true;
        }
        return handled;
    }
}
