/*
 * Picasso callback for a wish list row image. On either outcome it hides the row's progress bar,
 * and on failure it also shows the no-image placeholder.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.ProgressBar;

import com.normevo.store185.R;

class ProductImageLoadListener extends ru.truba.touchgallery.ProgressBarCallback {

    final WishListAdapter adapter;
    final WishListViewHolder holder;

    ProductImageLoadListener(WishListAdapter adapter, ProgressBar progressBar, WishListViewHolder holder) {
        super(progressBar);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // progressBar is the one handed to the superclass constructor, and it is checked for null
        // before use.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        holder.productImage.setImageResource(R.drawable.icon_product_no_image);

    }
}
