/*
 * Downloads the background image off the main thread through AppConfig, then applies it on the
 * main thread and ends the review screen's loading stage. The result step hides code entry and
 * shows the logo if ReviewImageLoadTask has already stored one. It also dismisses the progress
 * dialog unless the activity is destroyed, and schedules the redirect. The redirect is scheduled
 * even when the download returns null.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import privaza.android.baselib.report.AppConfig;

class ReviewBackgroundLoadTask extends AsyncTask {
    final ReviewActivity reviewActivity;

    ReviewBackgroundLoadTask(ReviewActivity activity) {
        reviewActivity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params must be a String array whose first entry is the URL; ReviewActivity passes
        // exactly one.
        return loadBitmap((String[]) params);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(Object result) {
        displayResult((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(String... param) {
        return reviewActivity.appConfig.downloadBitmap(param[0]);
    }

    @SuppressLint("NewApi")
    protected void displayResult(Bitmap result) {
        // A null download keeps any earlier bitmap rather than clearing it.
        if (result != null) {
            reviewActivity.backgroundBitmap = result;
        }
        reviewActivity.codeInput.setVisibility(View.GONE);
        reviewActivity.submitButton.setVisibility(View.GONE);
        reviewActivity.progressBar.setVisibility(View.VISIBLE);
        if (reviewActivity.imageBitmap != null) {
            AppConfig.instance.setLogo(reviewActivity.imageBitmap);
            // Example: displayMode "1" shows the logo, while "2" hides the view even though the
            // logo is still saved to AppConfig.
            if (reviewActivity.displayMode.equals("1")) {
                reviewActivity.reviewImage.setVisibility(View.VISIBLE);
                reviewActivity.reviewImage.setImageBitmap(reviewActivity.imageBitmap);
            } else {
                reviewActivity.reviewImage.setVisibility(View.GONE);
            }
        }
        if (reviewActivity.backgroundBitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(reviewActivity.backgroundBitmap);
            reviewActivity.backgroundLayout.setBackground(bitmapDrawable);
        }
        reviewActivity.topBackgroundLayout.setVisibility(View.GONE);
        if (!reviewActivity.isDestroyed() && reviewActivity.progressDialog != null
                && reviewActivity.progressDialog.isShowing()) {
            reviewActivity.progressDialog.dismiss();
        }
        reviewActivity.scheduleRedirect();
    }

}
