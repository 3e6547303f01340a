/*
 * Holds a size filter row's label and checkbox for reuse by SizeFilterAdapter.
 */
package com.normevo.store185.cart;

import android.widget.CheckBox;
import android.widget.TextView;

class SizeFilterViewHolder {
	final SizeFilterAdapter adapter;
	TextView label;
	CheckBox checkBox;

	SizeFilterViewHolder(SizeFilterAdapter adapter) {
		this.adapter = adapter;
	}
}
