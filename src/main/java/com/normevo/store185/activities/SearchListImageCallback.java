/*
 * Picasso callback for one list row's image load. Both outcomes hide the row's progress bar, and a
 * failure also puts back the no-image placeholder over any partial image.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

class SearchListImageCallback implements com.squareup.picasso.Callback {
    final ProductAdapter adapter;
    final ListProductViewHolder holder;

    SearchListImageCallback(ProductAdapter adapter, ListProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
        holder.progressBar.setVisibility(View.GONE);
    }
}
