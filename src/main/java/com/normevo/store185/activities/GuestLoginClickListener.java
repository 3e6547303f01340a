/*
 * Click listener whose only action is to call GuestLoginActivity.submitForm.
 */
package com.normevo.store185.activities;

import android.view.View;

final class GuestLoginClickListener implements View.OnClickListener {
	final GuestLoginActivity activity;

	GuestLoginClickListener(final GuestLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		activity.submitForm();

	}
}
