/*
 * Steps the full-screen gallery back one page from the index captured when the listener was made,
 * reaching the pager through the parent page-change listener's activity.
 */
package com.normevo.store185.activities;

import android.view.View;

/**
 * Click on previous button
 *
 */
class FullScreenPreviousClickListener implements View.OnClickListener {
    final FullScreenPageChangeListener parent;
    final int position;

    FullScreenPreviousClickListener(FullScreenPageChangeListener parent, int position) {

        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        parent.activity.galleryPager.setCurrentItem(position - 1, true);
    }

}
