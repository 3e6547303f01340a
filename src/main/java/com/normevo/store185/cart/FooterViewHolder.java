/*
 * ViewHolder wrapping the adapter's single footer view; nothing is bound to it, and it only keeps
 * a reference to the adapter.
 */
package com.normevo.store185.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {

	final ProductGridAdapter adapter;

	public FooterViewHolder(final ProductGridAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
	}

}
