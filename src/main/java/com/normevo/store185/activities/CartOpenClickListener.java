/*
 * Opens the shopping cart by starting another MainActivityContainer. Its feature_details extra is
 * a JSON string that names the cart feature and container id "2".
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

import org.json.JSONObject;

class CartOpenClickListener implements View.OnClickListener {
    final MainActivityContainer container;

    CartOpenClickListener(MainActivityContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        try {
            // JSONObject.put throws a checked JSONException, which is why the try is here; any
            // failure here or in startActivity passes without a report.
            JSONObject details = new JSONObject();
            details.put("feature_name", container.getString(R.string.title_shopping_cart));
            details.put("container_id", "2");
            Intent intent = new Intent(container.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            container.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
