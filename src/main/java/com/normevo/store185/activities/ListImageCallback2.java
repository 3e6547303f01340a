package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class ListImageCallback2 implements com.d.b.m {
    final ProductAdapter adapter;
    final ListProductViewHolder holder;

    ListImageCallback2(ProductAdapter adapter, ListProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Load succeeded, so only the spinner is hidden.
     */
    @Override
    public void a() {
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Load failed, so the placeholder comes back and the spinner is hidden.
     */
    @Override
    public void b() {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.progressBar.setVisibility(View.GONE);
    }
}
