/*
 * ViewHolder wrapping the adapter's single header view; nothing is bound to it, and it only keeps
 * the adapter reference.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

	final ProductGridAdapter adapter;

	public HeaderViewHolder(final ProductGridAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
	}
}
