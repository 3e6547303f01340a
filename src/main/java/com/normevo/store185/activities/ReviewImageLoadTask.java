/*
 * Downloads the logo off the main thread through AppConfig and stores it in
 * ReviewActivity.imageBitmap on the main thread. It never touches the view, leaving display to
 * ReviewBackgroundLoadTask.
 */
package com.normevo.store185.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ReviewImageLoadTask extends AsyncTask {
    final ReviewActivity reviewActivity;

    ReviewImageLoadTask(ReviewActivity activity) {
        reviewActivity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        storeBitmap((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap loadBitmap(String... param) {
        return reviewActivity.appConfig.downloadBitmap(param[0]);
    }

    protected void storeBitmap(Bitmap result) {
        // A failed download leaves imageBitmap untouched, so no logo is shown.
        if (result != null) {
            reviewActivity.imageBitmap = result;
        }
    }
}
