/*
 * Decides span sizes for the product grid. The footer position spans gridLayoutManager's full span
 * count. Every other position takes one span, as does every position while productAdapter is null.
 */
package com.normevo.store185.activities;

class SearchProductSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final SearchProductActivity activity;

    SearchProductSpanSizeLookup(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return (activity.productAdapter != null && activity.productAdapter.isFooterPosition(position)) ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
