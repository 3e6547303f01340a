/*
 * Moves from LoginOptionActivity to OrderConfirmationActivity and finishes the option screen, so
 * pressing back on the confirmation screen does not return to it.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

final class LoginOptionContinueListener implements View.OnClickListener {
	final LoginOptionActivity activity;

	LoginOptionContinueListener(final LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity.getApplicationContext(), OrderConfirmationActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
