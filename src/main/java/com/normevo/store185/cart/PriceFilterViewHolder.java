/*
 * Holds a filter row's label and checkbox for reuse by PriceFilterAdapter.
 */
package com.normevo.store185.cart;

import android.widget.CheckBox;
import android.widget.TextView;

class PriceFilterViewHolder {
	final PriceFilterAdapter adapter;
	TextView label;
	CheckBox checkBox;

	PriceFilterViewHolder(PriceFilterAdapter adapter) {
		this.adapter = adapter;
	}
}
