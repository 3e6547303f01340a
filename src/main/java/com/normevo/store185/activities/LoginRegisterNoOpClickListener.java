/*
 * Click listener that keeps a LoginRegisterActivity but ignores clicks on the view it is attached
 * to.
 */
package com.normevo.store185.activities;

import android.view.View;

final class LoginRegisterNoOpClickListener implements View.OnClickListener {
	final LoginRegisterActivity activity;

	LoginRegisterNoOpClickListener(final LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
	}
}
