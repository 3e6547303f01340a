/*
 * Forwards taps on the submit button to ReviewActivity.submitCode, which checks and sends the
 * entered code.
 */
package com.normevo.store185.activities;

import android.view.View;

class ReviewClickListener implements View.OnClickListener {
    final ReviewActivity reviewActivity;

    ReviewClickListener(ReviewActivity activity) {
        reviewActivity = activity;
    }

    @Override
    public void onClick(View v) {
        reviewActivity.submitCode();
    }
}
