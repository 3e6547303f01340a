/*
 * Retries loading after an error. When connected, it shows the spinner and sends request 12 with
 * an empty bundle. When offline, it hides the spinner and shows the check-internet message.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

class ProductRetryClickListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductRetryClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        // The error screen is hidden even when offline, so the user is left with only the message.
        productActivity.errorScreen.setVisibility(View.GONE);

        if (productActivity.session.isConnected()) {
            productActivity.productProgress.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            productActivity.sendRequest(12, bundle);
        } else {
            productActivity.productProgress.setVisibility(View.GONE);
            productActivity.showMessage(productActivity
                    .getString(R.string.check_internet));
        }
    }
}
