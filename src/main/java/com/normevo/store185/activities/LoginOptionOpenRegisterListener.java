/*
 * Starts LoginRegisterActivity for a result with request code 202, the same code
 * LoginOpenRegisterListener uses, but with no intent flags or transition override.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

final class LoginOptionOpenRegisterListener implements View.OnClickListener {
	final LoginOptionActivity activity;

	LoginOptionOpenRegisterListener(final LoginOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);
		activity.startActivityForResult(intent, 202);
	}
}
