/*
 * Handles a tap on the More page's account row by reading two flags on the owning MoreFragment: in
 * a preview build it shows the preview logout dialog, otherwise a logged-in user gets the logout
 * confirmation dialog and a logged-out user is sent to LoginActivity as a non-guest with a slide
 * transition.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;
import com.normevo.store185.activities.LoginActivity;

class AccountClickListener implements View.OnClickListener {
	final MoreFragment owner;

	AccountClickListener(MoreFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.isPreview) {
			owner.showLogoutDialog();
		} else {
			if (owner.loggedIn) {
				owner.showLogoutConfirmDialog();
			} else {
				Intent intent = new Intent(
						owner.activity, LoginActivity.class);
				intent.putExtra("is_guest_login", false);
				owner.activity.startActivity(intent);
				owner.getActivity().overridePendingTransition(
						R.anim.shopify_right_in,
						R.anim.shopify_left_out);
			}
		}
	}

}
