/*
 * Selects the second of two order tabs. It hides the first layout, shows the second, colors the
 * second label with the title color and resets the first to defaultTextColor.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class OrdersSecondTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OrdersSecondTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstTabLayout.setVisibility(View.GONE);
        activity.secondTabLayout.setVisibility(View.VISIBLE);
        activity.secondTabText.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.firstTabText.setTextColor(activity.defaultTextColor);
    }
}
