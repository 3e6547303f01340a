/*
 * From order details, opens ExchangeOrderActivity with no extras. The intent is built from the
 * clicked view's application context, the activity launches it, and then the right-in/left-out
 * transition runs.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class DetailsExchangeOrderListener implements View.OnClickListener {
    final MyOrdersDetailsActivity activity;

    DetailsExchangeOrderListener(MyOrdersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), ExchangeOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
