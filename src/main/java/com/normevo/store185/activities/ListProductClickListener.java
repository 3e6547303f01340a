/*
 * Click handler for one list-mode product row. It sends the bound Product under "TAG" and 0 under
 * "ID" to ProductDetailsActivity through the adapter's context.
 */
package com.normevo.store185.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ListProductClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final Product product;

    ListProductClickListener(ProductAdapter adapter, Product product) {

        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,  ProductDetailsActivity.class);
        intent.putExtra("TAG",product);
        intent.putExtra("ID", 0);
        // The scale-up starts at the row's top-left corner and covers its full size, so the
        // details screen appears to expand from the tapped row.
        Bundle transitionBundle = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        adapter.context.startActivity(intent,transitionBundle);
    }
}
