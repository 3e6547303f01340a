/*
 * Picasso completion callback for one grid cell. Either way it hides the cell's spinner, and on
 * failure it also shows the no-image placeholder again, so a failed load never leaves the spinner
 * or an empty image behind.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

/**
 * Image load callback for a grid cell: onSuccess() on success, onError() on failure.
 */
class GridImageCallback implements com.squareup.picasso.Callback {
    final ProductListAdapter adapter;
    final GridItemViewHolder holder;

    GridImageCallback(ProductListAdapter adapter, GridItemViewHolder holder) {
        this.adapter = adapter;
        this.holder= holder;
    }

    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError() {
        this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        this.holder.progressBar.setVisibility(View.GONE);

    }
}
