/*
 * Opens LoginRegisterActivity for a result under request code 202 with CLEAR_TOP set, then applies
 * the slide-in animation.
 */
package com.normevo.store185.activities;

import android.content.Intent;
import android.view.View;

import com.normevo.store185.R;

final class LoginOpenRegisterListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginOpenRegisterListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		Intent intent = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 202);
		// overridePendingTransition must come right after the start call to replace that start's
		// default transition.
		activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

	}
}
