/*
 * Opens the shopping cart by starting the container screen with a JSON feature description holding
 * the cart title and container id 2, sliding in from the right. Errors while building the JSON or
 * starting the screen go to ExceptionReporter instead of crashing the click.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

/**
 * Click listener for shopping cart switcher
 *
 */
class ProductDetailsCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            final JSONObject details = new JSONObject();
            details.put("feature_name", activity.getString(R.string.title_shopping_cart));
            // The container id is stored as the string "2", not a number.
            details.put("container_id", "2");

            final Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            // Sent as a string, so the receiving screen has to parse it back into JSON.
            intent.putExtra("feature_details", details.toString());
            activity.startActivity(intent);
            // Must come right after startActivity to replace the animation of that launch.
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
        catch (Exception e)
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
