/*
 * Opens ContactUsActivity when the More page's contact row is tapped. The intent is built from the
 * application context but started through the fragment, and the host activity then applies the
 * right-in, left-out slide transition.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.ContactUsActivity;

class ContactUsClickListener implements View.OnClickListener {
	final MoreFragment owner;

	ContactUsClickListener(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext().getApplicationContext(),
				ContactUsActivity.class);
		owner.startActivity(intent);
		owner.getActivity()
				.overridePendingTransition(R.anim.shopify_right_in,
						R.anim.shopify_left_out);
	}

}
