/*
 * Records the tag of the tapped option value as the choice for slot position, clearing that slot
 * and every later one first, then rebuilds the option views and variant buttons.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Tag base click listener for any product option
 *
 */
class ProductDetailsOptionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int position;

    ProductDetailsOptionClickListener(ProductDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Example: with three slots, a tap at position 1 empties slots 1 and 2, then sets slot 1,
        // leaving slot 0 as it was.
        for (int i = position; i < activity.selectedOptions.length; i++)
        {
            activity.selectedOptions[i] = "";
        }
        activity.selectedOptions[position] = (String) v.getTag();
        activity.bindOptions();
        activity.updateVariantButtons(true);
    }
}
