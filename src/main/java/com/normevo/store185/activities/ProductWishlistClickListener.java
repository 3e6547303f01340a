/*
 * Toggles the product in the wishlist: it shows an adding or removing toast depending on the
 * screen's inWishlist flag, then sends request 10 with the product, whose reply the message
 * handler routes to handleWishlistResponse.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

/**
 * Add remove to Wish list
 *
 */
class ProductWishlistClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductWishlistClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!activity.inWishlist)
        {
            activity.showToast(activity.getResources().getString(R.string.adding_to_wishlist));
        } else {
            activity.showToast(activity.getResources().getString(R.string.remove_from_wishlist));
        }
        final Bundle bundle = new Bundle();
        // The TAG value is the same add string whichever toast was shown.
        bundle.putString("TAG", activity.getString(R.string.add));
        bundle.putSerializable(activity.getString(R.string.wish_list), activity.product);
        activity.sendRequest(10, bundle);
    }
}
