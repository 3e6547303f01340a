/*
 * Lets the keyboard's Done action submit the login form: it hides the soft keyboard, then calls
 * attemptLogin.
 */
package com.normevo.store185.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;

	LoginEditorActionListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		boolean handled = false;

		// For any other IME action it returns false, so the system keeps its default handling,
		// such as moving to the next field.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.attemptLogin();
			handled = true;
		}
		return handled;
	}
}
