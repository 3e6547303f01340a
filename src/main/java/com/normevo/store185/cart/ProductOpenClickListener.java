/*
 * Opens the details screen for one wish list product. The Product goes in the "TAG" extra with ID
 * set to 0, and the activity is started from the adapter's context.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.ProductDetailsActivity;

import privaza.android.baselib.model.Product;

class ProductOpenClickListener implements View.OnClickListener {
    final WishListAdapter adapter;
    final Product product;

    ProductOpenClickListener(WishListAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        adapter.context.startActivity(intent);
        // The transition is applied on the fragment's activity right after startActivity, which is
        // when Android honours it.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
