package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Image load callback that keeps the row's progress bar in c; subclasses hide it on success and
 * on error.
 */
public abstract class b_2 implements Callback {

    protected final ProgressBar c;

    public b_2(ProgressBar progressBar) {
        this.c = progressBar;
    }
}
