/*
 * Scroll listener that pages in more categories for CategoriesFragment as the list nears its end.
 * Each scroll callback checks, in order, that CartManager has collection paging enabled, that the
 * fragment still reports more pages, and that the last visible row is near the end of the loaded
 * categories. Only then does it start one load, using the fragment's loading flag so that repeated
 * scroll events do not queue duplicate requests.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.AbsListView;

import com.normevo.store185.R;

import privaza.android.baselib.report.CartManager;
import privaza.android.baselib.report.ExceptionReporter;

/**
 * Implementation of {@link AbsListView.OnScrollListener} for list scrolls
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final CategoriesFragment listFragment;

    ListScrollListener(CategoriesFragment listFragment){
        this.listFragment=listFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // CartManager is fetched on every scroll event from the fragment's context rather than
        // being cached in this listener.
        CartManager cartManager = CartManager.getInstance(listFragment.context);
        if (cartManager.isCollectionPagingEnabled()) {
            if (listFragment.hasMorePages) {
                // Triggers three rows before the end: with firstVisibleItem 10, visibleItemCount 8
                // and 20 categories, 10 + 8 + 3 = 21 >= 20, so loading starts.
                if (firstVisibleItem + visibleItemCount + 3 >= listFragment.categories.size()) {
                    try {
                        // Request 39 is sent until CartManager reports the primary load done, and
                        // request 40 after that until the secondary load is done. A load in flight
                        // blocks both branches.
                        if (!listFragment.loading && !cartManager.isPrimaryLoadDone()) {
                            listFragment.loading = true;
                            listFragment.loadMoreProgressBar.setVisibility(View.VISIBLE);
                            // The progress bar is shown and the flag is set before loadData so a
                            // scroll event during the call sees loading already true.
                            listFragment.loadData(39, null);
                        } else if (!listFragment.loading && !cartManager.isSecondaryLoadDone()) {
                            listFragment.loading = true;
                            listFragment.loadMoreProgressBar.setVisibility(View.VISIBLE);
                            listFragment.loadData(40, null);
                        }
                    }catch (Exception e){
                        // Any failure while starting a load is reported through ExceptionReporter
                        // instead of being thrown out of the scroll callback.
                        new ExceptionReporter(listFragment.context,e,listFragment.getContext().getString(R.string.app_id),
                                listFragment.getContext().getString(R.string.api_key),getClass().getSimpleName()).execute(new String[0]);
                    }
                }
            }
        }
    }
}
