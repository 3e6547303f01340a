/*
 * Runnable whose only work is the details screen's updateBottomBar, so that refresh can be queued
 * wherever a Runnable is accepted.
 */
package com.normevo.store185.activities;

class ProductDetailsRefreshRunnable implements Runnable {
    final  ProductDetailsActivity activity;

    ProductDetailsRefreshRunnable(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.updateBottomBar();
    }
}
