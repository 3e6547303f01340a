/*
 * Handles the buy button: asks the product screen which option is still unselected, adds one unit
 * to the cart when none is, and otherwise shows a toast naming the missing option near the top of
 * the screen. Any exception is passed to ExceptionReporter with the app id, API key and the
 * activity's class name.
 */
package com.normevo.store185.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Listener on buy button
 *
 */
class ProductDetailsBuyClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsBuyClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            final String SELECT = "Please Select ";
            int unselectedIndex = activity.resolveVariant();

            // A result of -1 from resolveVariant means every option has a value, so a quantity of
            // 1 is added.
            if (unselectedIndex == -1)
            {
                activity.addToCart(1);
            } else {
                String optionName;
                // Guards the index against the options list; an index past its end falls back to
                // the word Product, giving the toast text Please Select Product.
                if (activity.options.size() > unselectedIndex)
                {
                    optionName = activity.options.get(unselectedIndex).getName();
                } else {
                    optionName = "Product";
                }
                Toast toast = Toast.makeText(activity.getApplicationContext(), SELECT + optionName, Toast.LENGTH_SHORT);
                // Offset 20 pixels below the action bar height so the toast appears just under the
                // bar instead of at the default bottom position.
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 20 + activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
                toast.show();
            }
        } catch (Exception e)
        {
            new ExceptionReporter(
                    activity,
                    e,
                    activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()
            ).execute();
        }
    }
}
