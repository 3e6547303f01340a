/*
 * From the orders list, opens ReturnOrderActivity with no extras, using the application context of
 * the clicked view and the left-in/right-out animation pair.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class OrdersReturnOrderListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OrdersReturnOrderListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
