package com.normevo.store185.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.truba.touchgallery.a_2;

/**
 * Callback on image load
 *
 */
class ProductImageLoadCallback implements com.d.b.m {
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
    public void a()
    {
        // On success only the spinner is hidden.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b()
    {
        // On failure the load is retried once without the square resize, keeping only the width
        // and height transform; the fallback callback ends the chain.
        adapter.imageLoader
                .a(imageUrl)
                .a(new a_2(width, height))
                .a(imageView, new ProductImageFallbackCallback(this));
    }
}
