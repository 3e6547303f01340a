/*
 * Keeps the full-screen gallery's left and right arrows in step with the selected page. On each
 * selection it raises both arrows above the pager, makes them visible and attaches new previous
 * and next listeners bound to that page index, then hides whichever arrow would step past either
 * end. The arrow listeners reach the pager back through this object's activity field.
 */
package com.normevo.store185.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * For left right arrows
 *
 */
class FullScreenPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductFullScreenActivity activity;

    FullScreenPageChangeListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Has no effect; the pager is reached through the activity instead.
     */
    public void setViewPager(ViewPager view)
    {
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // do nothing
    }

    // page selected
    @Override
    public void onPageSelected(final int position)
    {
        // Raised on every selection so the arrows are drawn over the page content.
        activity.leftArrow.bringToFront();
        activity.rightArrow.bringToFront();

        activity.leftArrow.setVisibility(View.VISIBLE);
        activity.leftArrow.setOnClickListener(new FullScreenPreviousClickListener(this, position));

        activity.rightArrow.setVisibility(View.VISIBLE);
        activity.rightArrow.setOnClickListener(new FullScreenNextClickListener(this, position));

        // Example: with 3 images, page 0 hides the left arrow, page 2 hides the right one and page
        // 1 keeps both; with a single image both are hidden.
        if (position == 0)
        {
            activity.leftArrow.setVisibility(View.GONE);
        }

        if (position == activity.imageUrls.size() - 1)
        {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    // scroll state changed
    @Override
    public void onPageScrollStateChanged(int state)
    {
        // do nothing
    }
}
