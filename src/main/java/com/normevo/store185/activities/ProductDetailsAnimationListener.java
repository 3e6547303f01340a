package com.normevo.store185.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the add-to-cart flip ends, re-checks which action bar shows and drops itself, since a new
 * listener is added for every flip.
 */
class ProductDetailsAnimationListener extends AnimatorListenerAdapter {
    final ProductDetailsActivity activity;

    ProductDetailsAnimationListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removed before the update, so this listener runs once and listeners do not pile up
        // across flips.
        animation.removeListener(this);
        activity.updateBottomBar();
    }
}
