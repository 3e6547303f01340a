/*
 * Drives infinite scrolling of the home product grid. On each scroll it compares the last visible
 * position with the shared product count and, near the end, starts the next page through
 * loadProducts unless a load is running or the end was reached. Away from the end, or with no
 * products, it only updates the footer to the offline error text or the no-more-products text. It
 * reads and writes the fragment's package-private fields directly and reports exceptions from the
 * load path.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class HomeScrollListener extends OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // With 10 products, any last visible position of 7 or more passes the near-end check below
        // (7 + 3 >= 10).
        int lastItem = fragment.gridLayoutManager.findLastVisibleItemPosition();
        if (!HomeFragment.products.isEmpty()) {
            // Load the next page when the last visible item is near the end of the list.
            if ((lastItem + 3) >= HomeFragment.products.size()) {
                try {
                    // isLoading blocks a duplicate request while one is outstanding, and
                    // reachedEnd stops paging once products_end was received.
                    if (!fragment.isLoading && !fragment.reachedEnd) {
                        fragment.loadMoreProgress.setVisibility(View.VISIBLE);
                        // The footer spinner is already visible here, so on the offline branch it
                        // is hidden again right away.
                        if (fragment.networkHelper.isNetworkAvailable()) {
                            if (fragment.endTextView.getVisibility() == View.VISIBLE) {
                                fragment.endTextView.setVisibility(View.GONE);
                                fragment.noMoreProductDivider.setVisibility(View.GONE);
                            }
                            fragment.loadProducts();
                        } else {
                            fragment.loadMoreProgress.setVisibility(View.GONE);
                            // The offline message is shown once, until the user scrolls away from
                            // the end, where the flag is reset.
                            if (!fragment.internetErrorShown) {
                                fragment.showMessage(fragment.getString(R.string.check_internet));
                                fragment.internetErrorShown = true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    new ExceptionReporter(fragment.appContext, ex, fragment.getResources().getString(R.string.app_id),
                            fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else {
                // Away from the end: clear the once-only flag. When offline, set the error text
                // only if the footer text is hidden, so visible text is not overwritten.
                fragment.internetErrorShown = false;
                if (!fragment.networkHelper.isNetworkAvailable()) {
                    fragment.loadMoreProgress.setVisibility(View.GONE);
                    if (fragment.endTextView.getVisibility() == View.GONE) {
                        fragment.endTextView.setText(R.string.popular_product_end_error);
                        fragment.endTextView.setVisibility(View.VISIBLE);
                        fragment.noMoreProductDivider.setVisibility(View.VISIBLE);
                    }
                } else if (fragment.reachedEnd) {
                    fragment.endTextView.setText(R.string.no_more_products);
                    fragment.endTextView.setVisibility(View.VISIBLE);
                    fragment.noMoreProductDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no products, the same footer rules apply, but no load is attempted.
            fragment.internetErrorShown = false;
            if (!fragment.networkHelper.isNetworkAvailable()) {
                fragment.loadMoreProgress.setVisibility(View.GONE);
                if (fragment.endTextView.getVisibility() == View.GONE) {
                    fragment.endTextView.setText(R.string.popular_product_end_error);
                    fragment.endTextView.setVisibility(View.VISIBLE);
                    fragment.noMoreProductDivider.setVisibility(View.VISIBLE);
                }
            } else if (fragment.reachedEnd) {
                fragment.endTextView.setText(R.string.no_more_products);
                fragment.endTextView.setVisibility(View.VISIBLE);
                fragment.noMoreProductDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
