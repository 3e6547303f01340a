/*
 * From order details, opens ReturnOrderActivity with no extras. The intent is built from the
 * clicked view's application context, the activity launches it, and then the right-in/left-out
 * transition runs.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

class DetailsReturnOrderListener implements View.OnClickListener {
    final MyOrdersDetailsActivity activity;

    DetailsReturnOrderListener(MyOrdersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), ReturnOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
