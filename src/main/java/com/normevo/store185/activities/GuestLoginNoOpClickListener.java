/*
 * Click listener that holds a GuestLoginActivity but does nothing when clicked, so clicks on its
 * view have no effect.
 */
package com.normevo.store185.activities;

import android.view.View;

final class GuestLoginNoOpClickListener implements View.OnClickListener {
	final GuestLoginActivity activity;

	GuestLoginNoOpClickListener(final GuestLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
	}
}
