package com.normevo.store185.cart;

/**
 * On image load success the header is shown; on failure the banner is hidden.
 */
class ImageLoadCallback2
        implements com.d.b.m{

    final CategoriesFragment fragment;
    ImageLoadCallback2(CategoriesFragment categoriesFragment){
        fragment = categoriesFragment;
    }

    @Override
    public void a(){
        // 0 is View.VISIBLE.
        fragment.headerImage.setVisibility(0);
    }

    @Override
    public void b(){
        fragment.hideBanner();
    }
}
