/*
 * Opens the shopping cart by starting MainActivityContainer with a small JSON feature description,
 * then plays a slide transition. Any failure is reported through ExceptionReporter rather than
 * thrown.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

import org.json.JSONObject;

import privaza.android.baselib.report.ExceptionReporter;

class ProductCartClickListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductCartClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject cartObject = new JSONObject();
            cartObject.put("feature_name",
                    productActivity.getString(R.string.title_shopping_cart));
            // The feature name and container id "2" travel together as one JSON string in the
            // feature_details extra.
            cartObject.put("container_id", "2");
            Intent intent = new Intent(productActivity.getApplicationContext(),
                    MainActivityContainer.class);
            // The object is sent as its string form, because the extra carries text rather than a
            // JSONObject.
            intent.putExtra("feature_details", cartObject.toString());
            productActivity.startActivity(intent);
            // Called right after startActivity so that the slide animation applies to this launch.
            productActivity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

        } catch (Exception e) {
            new ExceptionReporter(productActivity, e, productActivity.getResources().getString(R.string.app_id), productActivity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }
}
