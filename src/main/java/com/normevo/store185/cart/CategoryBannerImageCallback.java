package com.normevo.store185.cart;

/**
 * On image load success the header is shown; on failure the banner is hidden.
 */
class CategoryBannerImageCallback
        implements com.squareup.picasso.Callback{

    final CategoriesFragment fragment;
    CategoryBannerImageCallback(CategoriesFragment categoriesFragment){
        fragment = categoriesFragment;
    }

    @Override
    public void onSuccess(){
        // 0 is View.VISIBLE.
        fragment.headerImage.setVisibility(0);
    }

    @Override
    public void onError(){
        fragment.hideBanner();
    }
}
