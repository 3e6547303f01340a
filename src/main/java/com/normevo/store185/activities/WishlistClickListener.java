/*
 * Handles a tap on a list heart icon. It records the tapped position in the activity's
 * pendingPosition, shows an adding or removing toast depending on whether cartStore already holds
 * the product, and sends request 10 with the product. The bundle carries the same add tag in both
 * cases, so the toast is the only thing that differs between them.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;

class WishlistClickListener implements View.OnClickListener  {
    final ProductListAdapter adapter;

    WishlistClickListener(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag ProductListAdapter set on the icon; a missing tag makes
        // unboxing throw.
        this.adapter.activity.pendingPosition = (Integer) v.getTag();
        Product product = this.adapter.activity.products.get(this.adapter.activity.pendingPosition);
        int wishPosition=this.adapter.activity.cartStore.indexOf(product);
        // -1 means the product is not in the wishlist
        if (wishPosition != -1) {

            this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.remove_from_wishlist));
        } else {

            this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.adding_to_wishlist));
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.adapter.activity.getString(R.string.add));
        bundle.putSerializable(this.adapter.activity.getString(R.string.wish_list), product);
        this.adapter.activity.sendRequest(10, bundle);
    }
}
