package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

/**
 * Image load callback for a list row: a() on success, b() on failure.
 */
class ListImageCallback implements com.d.b.m {
    final ProductListAdapter adapter;
    final ListItemViewHolder holder;

    ListImageCallback(ProductListAdapter adapter, ListItemViewHolder holder) {
        this.adapter = adapter;
        this.holder= holder;
    }

    @Override
    public void a() {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        // On failure the placeholder is restored and the spinner hidden.
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
