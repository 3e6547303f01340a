/*
 * Jumps the full-screen gallery to page index 1, the second image, with a smooth scroll; the
 * target is fixed and does not depend on the current page.
 */
package com.normevo.store185.activities;

import android.view.View;

// Moves the gallery to the second image
class FullScreenGoToPageClickListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    FullScreenGoToPageClickListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.galleryPager.setCurrentItem(1, true);
    }
}
