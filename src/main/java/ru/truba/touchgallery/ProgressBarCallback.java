package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Image load callback that keeps the row's progress bar in progressBar; subclasses hide it on
 * success and on error.
 */
public abstract class ProgressBarCallback implements Callback {

    protected final ProgressBar progressBar;

    /**
     * Only keeps the bar; onSuccess and onError are left to subclasses.
     */
    public ProgressBarCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
