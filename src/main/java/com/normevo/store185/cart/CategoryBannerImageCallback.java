/*
 * Picasso load callback for the categories banner. A successful load makes the header image
 * visible, and a failed load asks the fragment to hide the banner.
 */
package com.normevo.store185.cart;

import android.view.View;

class CategoryBannerImageCallback
        implements com.squareup.picasso.Callback{

    final CategoriesFragment fragment;
    CategoryBannerImageCallback(CategoriesFragment categoriesFragment){
        fragment = categoriesFragment;
    }

    @Override
    public void onSuccess(){
        fragment.headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(){
        fragment.hideBanner();
    }
}
