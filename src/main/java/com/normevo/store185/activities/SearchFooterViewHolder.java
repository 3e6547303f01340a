/*
 * Wraps the adapter's single footer view as a RecyclerView holder; it binds no data and keeps only
 * its adapter.
 */
package com.normevo.store185.activities;

import android.view.View;

public class SearchFooterViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final ProductAdapter adapter;

    public SearchFooterViewHolder(ProductAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
    }

}
