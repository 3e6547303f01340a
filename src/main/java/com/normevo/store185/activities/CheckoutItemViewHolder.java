package com.normevo.store185.activities;

import android.widget.TextView;

/**
 * View holder class
 */
class CheckoutItemViewHolder {
	TextView labelTextView;

	TextView valueTextView;

	TextView detailTextView;

	final CategoryAdapter owner;
	CheckoutItemViewHolder(final CategoryAdapter owner) {
		this.owner = owner;
	}
}
