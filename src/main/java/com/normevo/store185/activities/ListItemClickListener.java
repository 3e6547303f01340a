/*
 * Opens the product details screen for one list product, passing the product under TAG and 0 under
 * ID. A scale-up animation grows from the tapped row, starting at offsets 0,0 with the row's full
 * width and height.
 */
package com.normevo.store185.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ListItemClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    final  Product product;

    ListItemClickListener(ProductListAdapter adapter, Product product){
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
