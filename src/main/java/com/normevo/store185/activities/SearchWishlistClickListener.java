/*
 * Wishlist toggle for a search result row. It reads the row position from the clicked view's tag,
 * looks up that product in searchResults, shows a toast saying whether the product is being
 * removed or added, and sends a type 10 request tagged with the add string and carrying the
 * product.
 */
package com.normevo.store185.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.report.ExceptionReporter;

class SearchWishlistClickListener implements View.OnClickListener {

    final ProductAdapter owner;

    SearchWishlistClickListener(ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag has to be an Integer position; a missing or non-integer tag throws here and
            // is reported.
            owner.activity.selectedProductPosition = (int) v.getTag();
            Product item = owner.activity.searchResults.get(owner.activity.selectedProductPosition);
            int index = owner.activity.productRepository.indexOf(item);
            // indexOf returns -1 when the product is not yet in productRepository, which gives the
            // adding toast; any other index gives the removing toast. The same add request is sent
            // in both cases.
            if (index != -1) {
                owner.activity.showToast(owner.activity.getResources().getString(R.string.remove_from_wishlist));
            } else {
                owner.activity.showToast(owner.activity.getResources().getString(R.string.adding_to_wishlist));
            }

            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.activity.getString(R.string.add));
            bundle.putSerializable(owner.activity.getString(R.string.wish_list), item);
            owner.activity.sendRequest(10, bundle);

        } catch (Exception e) {
            new ExceptionReporter(owner.activity, e, owner.activity.getResources().getString(R.string.app_id),
                    owner.activity.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()).execute();
        }
    }
}
