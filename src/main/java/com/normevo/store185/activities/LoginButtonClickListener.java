/*
 * Click listener whose only action is to call LoginActivity.attemptLogin.
 */
package com.normevo.store185.activities;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginButtonClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		activity.attemptLogin();

	}
}
