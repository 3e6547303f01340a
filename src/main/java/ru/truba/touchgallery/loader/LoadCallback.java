package ru.truba.touchgallery.loader;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Ends the retried load of an ImageTarget: the progress bar goes either way.
 */
class LoadCallback implements Callback {

    final ImageTarget target;

    LoadCallback(ImageTarget target) {
        this.target = target;
    }

    @Override
    public void onSuccess() {
        // Both outcomes hide the bar. An error leaves the image view as it was.
        target.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        target.owner.progressBar.setVisibility(View.GONE);
    }
}
