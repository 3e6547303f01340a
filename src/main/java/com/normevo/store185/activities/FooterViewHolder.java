/*
 * Holder for the footer row that ProductListAdapter places after the products; it wraps the footer
 * view the adapter supplies, unchanged.
 */
package com.normevo.store185.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    final ProductListAdapter adapter;

    public FooterViewHolder(ProductListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
