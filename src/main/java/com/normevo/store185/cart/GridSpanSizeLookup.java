/*
 * Column-span rule for the home product grid: positions the adapter reports as header or footer
 * span the full row, and every other position takes one column.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;

class GridSpanSizeLookup extends SpanSizeLookup {
    final HomeFragment fragment;

    GridSpanSizeLookup(HomeFragment fragment) {
        this.fragment = fragment;
    }

    // Header and footer take the full row, products one column.
    @Override
    public int getSpanSize(int position) {
        boolean showInFull = fragment.productsAdapter.isHeaderPosition(position)
                || fragment.productsAdapter.isFooterPosition(position);
        if (showInFull) {
            // The span count comes from the layout manager, which is 2 as HomeFragment builds it,
            // so the header and footer each get 2.
            return fragment.gridLayoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
