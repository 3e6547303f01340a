/*
 * Check box click listener that shows a long toast of the tag the adapter set, the row's filter
 * label, followed by " selected".
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.Toast;

class FilterClickListener implements View.OnClickListener {

	final FilterAdapter adapter;

	FilterClickListener(FilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		Toast.makeText(this.adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
	}
}
