/*
 * Loads the next page of products as the user scrolls near the end of the list, using the layout
 * manager that matches the current grid or list mode. A load needs three things: the view is
 * within three items of the end, no load is running, and the end has not been reached. Then, if
 * connected, it shows the footer spinner and calls loadProducts; if offline, it shows the footer
 * error text and a single toast. Scrolling back out of that zone hides the footer spinner and
 * re-arms the toast.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final ProductActivity productActivity;

    ProductScrollListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisiblePosition;
        // ProductViewToggleListener keeps gridView in step with the layout manager attached to the
        // recycler.
        if (productActivity.gridView) {
            lastVisiblePosition = productActivity.gridLayoutManager.findLastVisibleItemPosition();
        } else {
            lastVisiblePosition = productActivity.listLayoutManager
                    .findLastVisibleItemPosition();
        }
        int visibleThreshold = 3;
        // Example: with 20 products and last visible position 17, 17 + 3 = 20 reaches the size and
        // a load may start, while at 16 it does not. With an empty list the position is -1, and 2
        // >= 0 also triggers.
        if ((lastVisiblePosition + visibleThreshold) >= productActivity.products.size()) {
            try {
                // Both flags belong to ProductActivity, and this listener only reads them. While
                // either is set, scroll events near the end start no new request.
                if (!productActivity.loading && !productActivity.productsEnd) {
                    if (productActivity.footerEndText.getVisibility() == View.VISIBLE) {
                        productActivity.footerEndText.setVisibility(View.GONE);
                    }

                    if (productActivity.session.isConnected()) {
                        productActivity.footerProgress.setVisibility(View.VISIBLE);
                        if (productActivity.footerEndText.getVisibility() == View.VISIBLE) {
                            productActivity.footerEndText.setVisibility(View.GONE);
                        }
                        productActivity.loadProducts();
                    } else {
                        productActivity.footerProgress.setVisibility(View.GONE);
                        productActivity.footerEndText.setText(R.string.popular_product_end_error);
                        productActivity.footerEndText.setVisibility(View.VISIBLE);
                        // The no-connection toast is shown once per approach to the end; scrolling
                        // away resets offlineToastShown.
                        if (!productActivity.offlineToastShown) {
                            productActivity.showToast(productActivity.getString(
                                    R.string.check_internet));
                            productActivity.offlineToastShown = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new ExceptionReporter(productActivity, e, productActivity.getResources().getString(R.string.app_id), productActivity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }


        } else {
            productActivity.offlineToastShown = false;
            productActivity.footerProgress.setVisibility(View.GONE);
        }
    }
}
