/*
 * Makes the adapter's last position span the full grid width while every other product takes one
 * column. For example, with 2 columns the last item gets span 2.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ProductActivity productActivity;

    ProductSpanSizeLookup(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public int getSpanSize(int position) {
        // Full-span items take the count returned by gridLayoutManager.getSpanCount().
        return productActivity.productAdapter.isLastPosition(position) ? productActivity.gridLayoutManager.getSpanCount() : 1;
    }
}
