/*
 * Opens the product details screen for one grid product, passing the product under TAG and 0 under
 * ID. A scale-up animation grows from the tapped cell, since offsets 0,0 and the view's full width
 * and height cover the whole cell.
 */
package com.normevo.store185.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class GridItemClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    final  Product product;

    GridItemClickListener(ProductListAdapter adapter, Product product){
        this.adapter = adapter;
        this.product  = product;
    }
    @Override
    public void onClick(View view) {
        Intent i = new Intent(this.adapter.context, ProductDetailsActivity.class);
        i.putExtra("TAG", this.product);
        i.putExtra("ID", 0);

        Bundle options = ActivityOptions.makeScaleUpAnimation(view,0,0, view.getWidth(), view.getHeight()).toBundle();
        this.adapter.context.startActivity(i,options);
    }
}
