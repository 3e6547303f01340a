/*
 * Leaves the review screen for MainMenuTypeThree with a fade transition. This happens at most once
 * per activity instance, because redirected is set before anything else runs.
 */
package com.normevo.store185.activities;

import android.content.Intent;

import com.normevo.store185.MainMenuTypeThree;
import com.normevo.store185.R;

class ReviewRedirectRunnable implements Runnable {
    final ReviewActivity reviewActivity;

    ReviewRedirectRunnable(ReviewActivity activity) {
        reviewActivity = activity;
    }

    @Override
    public void run() {
        if (!reviewActivity.redirected) {
            reviewActivity.redirected = true;
            Intent intent = new Intent(reviewActivity, MainMenuTypeThree.class);
            reviewActivity.finish();
            reviewActivity.startActivity(intent);
            reviewActivity.overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
        }
    }
}
