/*
 * Caches a filter row's label and check box, kept as the row tag.
 */
package com.normevo.store185.cart;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterViewHolder {

	final FilterAdapter adapter;

	TextView label;
	CheckBox checkBox;

	FilterViewHolder(FilterAdapter adapter) {
		this.adapter = adapter;
	}

}
