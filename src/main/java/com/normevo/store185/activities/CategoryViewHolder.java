/*
 * Holds the label, value and detail text views of one category row, along with the CategoryAdapter
 * that created it.
 */
package com.normevo.store185.activities;

import android.widget.TextView;

/**
 * View holder class
 */
class CategoryViewHolder {
	TextView labelTextView;

	TextView valueTextView;

	TextView detailTextView;

	final CategoryAdapter owner;
	CategoryViewHolder(final CategoryAdapter owner) {
		this.owner = owner;
	}
}
