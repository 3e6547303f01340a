package com.normevo.store185.activities;

import android.view.View;

/**
 * Forwards view clicks to the details screen's showDeliveryDialog.
 */
class ProductDetailsClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showDeliveryDialog();
    }
}
