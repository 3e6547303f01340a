/*
 * Does the same as OrdersReturnOrderListener: opens ReturnOrderActivity with no extras from the
 * orders list and applies the left-in/right-out animation pair.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class OrdersReturnOrderTwoListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OrdersReturnOrderTwoListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
