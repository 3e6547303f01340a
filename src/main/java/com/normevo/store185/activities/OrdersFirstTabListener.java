/*
 * Selects the first of two order tabs. It shows the first layout, hides the second, colors the
 * first label with the title color and resets the second to defaultTextColor;
 * OrdersSecondTabListener does the mirror image.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class OrdersFirstTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OrdersFirstTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstTabLayout.setVisibility(View.VISIBLE);
        activity.secondTabLayout.setVisibility(View.GONE);
        activity.firstTabText.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.secondTabText.setTextColor(activity.defaultTextColor);
    }
}
