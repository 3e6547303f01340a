/*
 * Holds the check box and text view of one filter value row, plus the FilterValuesAdapter that
 * made it.
 */
package com.normevo.store185.activities;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * ViewHolder
 */
class FilterValueViewHolder {
	CheckBox checkBox;

	TextView textView;

	final FilterValuesAdapter adapter;

	FilterValueViewHolder(final FilterValuesAdapter adapter) {
		this.adapter = adapter;
	}
}
