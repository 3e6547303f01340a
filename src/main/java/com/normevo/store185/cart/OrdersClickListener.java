/*
 * Opens MyOrdersActivity when the More page's orders row is tapped. The intent is built from the
 * application context and started through the fragment, followed by the right-in, left-out slide
 * transition.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.MyOrdersActivity;

class OrdersClickListener implements View.OnClickListener {
	final MoreFragment owner;

	OrdersClickListener(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext().getApplicationContext(),
				MyOrdersActivity.class);
		owner.startActivity(intent);
		owner.getActivity()
				.overridePendingTransition(R.anim.shopify_right_in,
						R.anim.shopify_left_out);
	}

}
