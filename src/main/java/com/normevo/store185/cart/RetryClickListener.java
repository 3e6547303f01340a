/*
 * Retry button handler for HomeFragment's error screen. When online, it hides the error, shows the
 * spinner and resends requests 2, 3, 18 and 29, passing the current paging TAG and product count.
 * When offline, it keeps the error visible with the no-internet text.
 */
package com.normevo.store185.cart;

import android.os.Bundle;
import android.view.View;

import com.normevo.store185.R;

class RetryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    RetryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.networkHelper.isNetworkAvailable()) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.requestData(2, null);
            fragment.requestData(3, null);
            Bundle data = new Bundle();
            data.putString("TAG", fragment.pagingTag);
            // Unlike loadProducts, this request carries SIZE but not the last product.
            data.putInt("SIZE", HomeFragment.products.size());
            fragment.requestData(18, data);
            fragment.requestData(29, null);
        } else {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.errorDescription.setText(fragment.getResources().getString(R.string.check_internet));
        }
    }
}
