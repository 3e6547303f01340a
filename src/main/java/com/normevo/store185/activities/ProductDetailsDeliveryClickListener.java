/*
 * Lets a view click open the delivery dialog without the details screen implementing the listener
 * itself; all the work is in showDeliveryDialog.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Forwards view clicks to the details screen's showDeliveryDialog.
 */
class ProductDetailsDeliveryClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsDeliveryClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showDeliveryDialog();
    }
}
