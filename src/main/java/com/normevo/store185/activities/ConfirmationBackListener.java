/*
 * Back control on the order confirmation screen; each click hands off to the activity's goBack.
 */
package com.normevo.store185.activities;

import android.view.View;

class ConfirmationBackListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationBackListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
