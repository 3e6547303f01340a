/*
 * Check box click listener that shows a long toast of the clicked view's tag, which the adapter
 * sets to the row label, followed by " selected".
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.Toast;

class ColorClickListener implements View.OnClickListener {

	final ColorAdapter adapter;

	ColorClickListener(ColorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		Toast.makeText(this.adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
	}
}
