/*
 * Advances the full-screen gallery one page from the position captured when the listener was made,
 * reaching the pager through the parent page-change listener's activity.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Click on next button
 *
 */
class FullScreenNextClickListener implements View.OnClickListener {
    final FullScreenPageChangeListener parent;
    /**
     * Page selected when this listener was attached; the target is this plus one, not the pager's
     * live position.
     */
    final int position;

    FullScreenNextClickListener(FullScreenPageChangeListener parent, int position) {

        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        parent.activity.galleryPager.setCurrentItem(position + 1, true);
    }

}
