package com.normevo.store185.cart;

import android.view.View;

/**
 * Remove button of a favourites row: asks before removing the favourite at the row's position
 * (tag).
 */
class ConfirmRemoveFavouriteListener implements View.OnClickListener {
    final ProfilePageFragment fragment;

    ConfirmRemoveFavouriteListener(ProfilePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The row tag must hold an Integer position; a null tag fails on unboxing.
        fragment.confirmRemoveFavourite((Integer) v.getTag());
    }
}
