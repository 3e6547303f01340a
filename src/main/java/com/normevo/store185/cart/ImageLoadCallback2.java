package com.normevo.store185.cart;

/**
 * On image load success the header is shown; on failure the banner is hidden.
 */
class ImageLoadCallback2
        implements com.squareup.picasso.Callback{

    final CategoriesFragment fragment;
    ImageLoadCallback2(CategoriesFragment categoriesFragment){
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
