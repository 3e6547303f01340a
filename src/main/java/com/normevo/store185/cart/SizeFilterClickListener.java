/*
 * Shows a long toast naming the size label stored in the clicked checkbox's tag.
 */
package com.normevo.store185.cart;

import android.view.View;
import android.widget.Toast;

class SizeFilterClickListener implements View.OnClickListener {

	final SizeFilterAdapter adapter;

	SizeFilterClickListener(SizeFilterAdapter parent) {
		adapter = parent;
	}

	@Override
	public void onClick(View view) {
		// The tag is set in SizeFilterAdapter.getView, so a view without a tag would throw here.
		String filterItem = view.getTag().toString();
		Toast.makeText(adapter.fragment.context, filterItem + " selected",
				Toast.LENGTH_LONG).show();

	}
}
