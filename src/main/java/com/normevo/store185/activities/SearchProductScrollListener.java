/*
 * Infinite scroll for the product RecyclerView. After each scroll it checks whether the last
 * visible position is within three of the end of searchResults. If so, and results have not ended
 * and no search is running, it requests the next page when the network is available, or shows an
 * end-of-list error and a one-time toast when it is not. Scrolling back away from the end clears
 * isRequestPending and hides the footer spinner, which allows the offline toast again.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class SearchProductScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {

    final SearchProductActivity activity;

    SearchProductScrollListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        // Example: with 20 results, a last visible position of 17 gives 20 >= 20 and enters the
        // paging check, while 16 gives 19 and takes the else branch. The footer's own position
        // always passes, including with empty results.
        if((activity.gridLayoutManager.findLastVisibleItemPosition()+3)>= activity.searchResults.size()){
            try {
                boolean shouldStartPagination = !activity.productsEnded && !activity.isSearching;

                if(shouldStartPagination){
                    if(activity.productEndText.getVisibility() == View.VISIBLE){
                        activity.productEndText.setVisibility(View.GONE);
                    }
                    if(activity.session.isNetworkAvailable()){
                        activity.productFooterProgress.setVisibility(View.VISIBLE);
                        if(activity.productEndText.getVisibility() == View.VISIBLE){
                            activity.productEndText.setVisibility(View.GONE);
                        }
                        activity.requestSearchPage();
                    }else{
                        if(activity.productEndText.getVisibility() == View.GONE){
                            activity.productEndText.setText(R.string.popular_product_end_error);
                            activity.productEndText.setVisibility(View.VISIBLE);
                        }
                        // isRequestPending limits the toast to once per approach to the end; only
                        // the else branch below resets it.
                        if(!activity.isRequestPending){
                            activity.showToast(activity.getString(R.string.check_internet));
                            activity.productFooterProgress.setVisibility(View.GONE);
                            activity.isRequestPending = true;
                        }
                    }
                }
            } catch (Exception e) {
                new ExceptionReporter(activity,e,
                        activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key),
                        getClass().getSimpleName()).execute();
            }
        }else{
            activity.isRequestPending = false;
            activity.productFooterProgress.setVisibility(View.GONE);
        }
    }
}
