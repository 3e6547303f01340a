/*
 * Follows the first load of a pager image: success just hides the spinner, while failure retries
 * the same URL once with only the scale transformation and no resize or center crop, handing off
 * to the fallback callback. The fields keep what the retry needs, and the fallback reads the
 * spinner and image view from here.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.truba.touchgallery.ScaleTransformation;

/**
 * Callback on image load
 *
 */
class ProductImageLoadCallback implements com.squareup.picasso.Callback {
    final ProductImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final int width, height;
    final String imageUrl;
    final ImageView imageView;

    ProductImageLoadCallback(ProductImagePagerAdapter adapter, ProgressBar progressBar, String imageUrl, int width, int height, ImageView imageView) {

        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError()
    {
        // The retry keeps the spinner shown; the fallback callback hides it when this attempt
        // ends.
        adapter.imageLoader
                .load(imageUrl)
                .transform(new ScaleTransformation(width, height))
                .into(imageView, new ProductImageFallbackCallback(this));
    }
}
