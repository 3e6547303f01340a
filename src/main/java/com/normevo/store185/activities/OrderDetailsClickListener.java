/*
 * From the orders list, opens MyOrdersDetailsActivity with no extras, using the left-in/right-out
 * animation pair, the reverse of the pair the detail screens use.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class OrderDetailsClickListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OrderDetailsClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), MyOrdersDetailsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
