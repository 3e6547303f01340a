/*
 * Opens FAQActivity when the More page's FAQ row is tapped. The intent is built from the
 * application context and started through the fragment, followed by the same right-in, left-out
 * slide transition as the other More rows.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.FAQActivity;

class FaqClickListener implements View.OnClickListener {
	final MoreFragment owner;

	FaqClickListener(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext().getApplicationContext(),
				FAQActivity.class);
		owner.startActivity(intent);
		owner.getActivity()
				.overridePendingTransition(R.anim.shopify_right_in,
						R.anim.shopify_left_out);
	}

}
