package com.normevo.store185.activities;

import android.view.View;

/**
 * Re-checks which add-to-cart bar shows whenever the inline bar is laid out again.
 */
class ProductDetailsLayoutChangeListener implements View.OnLayoutChangeListener {
    final ProductDetailsActivity activity;

    ProductDetailsLayoutChangeListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The coordinates are ignored; every layout change triggers the same re-check, so it may
        // run many times.
        activity.updateBottomBar();
    }
}
