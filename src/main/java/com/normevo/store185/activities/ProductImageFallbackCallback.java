/*
 * Ends the second, unresized load of a product image: the spinner is hidden either way, and on
 * failure the image view gets the built-in no-image drawable, with no further retry.
 */
package com.normevo.store185.activities;

import android.view.View;

import com.normevo.store185.R;

/**
 * if both attempt failed, then put default image
 *
 */
class ProductImageFallbackCallback implements com.squareup.picasso.Callback {
    final ProductImageLoadCallback parent;

    ProductImageFallbackCallback(ProductImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess()
    {
        parent.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError()
    {
        parent.progressBar.setVisibility(View.GONE);
        parent.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
