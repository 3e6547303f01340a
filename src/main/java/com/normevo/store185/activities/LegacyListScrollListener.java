/*
 * Loads further collection pages into the activity's category list as an AbsListView scrolls. When
 * paging is enabled, more pages remain and the end of the list is near, it sets isLoadingMore,
 * shows loadMoreProgress and sends request 39 while collections are incomplete, or request 40 once
 * only smart collections remain. This listener never clears isLoadingMore, so no new request
 * starts until the flag is reset elsewhere.
 */
package com.normevo.store185.activities;

import android.view.View;
import android.widget.AbsListView;

import com.normevo.store185.R;

import privaza.android.baselib.report.ExceptionReporter;

class LegacyListScrollListener implements AbsListView.OnScrollListener {

    final SearchProductActivity activity;

    LegacyListScrollListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Nothing
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(activity.productRepository.isCollectionPagingEnabled()){
            // The threshold uses categories.size(), not totalItemCount. With 20 categories and 10
            // visible rows, a first visible row of 7 gives 7+10+3 = 20 >= 20 and passes, while 6
            // gives 19 and does nothing.
            if(activity.hasMorePages && (firstVisibleItem+visibleItemCount+3)>= activity.categories.size()){
                try {
                    if(!activity.isLoadingMore && !activity.productRepository.areCollectionsComplete()){
                        activity.isLoadingMore = true;
                        activity.loadMoreProgress.setVisibility(View.VISIBLE);
                        activity.sendRequest(39,null);

                    }else if (!activity.isLoadingMore && !activity.productRepository.areSmartCollectionsComplete()) {
                        activity.isLoadingMore = true;
                        activity.loadMoreProgress.setVisibility(View.VISIBLE);
                        activity.sendRequest(40,null);
                    }
                } catch (Exception e) {
                    new ExceptionReporter(activity,e,
                            activity.getResources().getString(R.string.app_id),
                            activity.getResources().getString(R.string.api_key),
                            getClass().getSimpleName()).execute();
                }
            }
        }
    }
}
