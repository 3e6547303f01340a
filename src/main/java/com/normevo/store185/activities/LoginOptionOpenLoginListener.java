/*
 * Starts LoginActivity for a result with request code 201. LoginOptionActivity stays open beneath
 * it and receives that result when LoginActivity finishes.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

final class LoginOptionOpenLoginListener implements View.OnClickListener {
	final LoginOptionActivity activity;

	LoginOptionOpenLoginListener(final LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
		activity.startActivityForResult(intent, 201);

	}
}
