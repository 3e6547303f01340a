/*
 * Another copy of the same text watcher for GuestLoginActivity: every change to its field
 * overwrites the formFields value at index.
 */
package com.normevo.store185.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class GuestLoginFieldWatcherC implements TextWatcher {
	final GuestLoginActivity activity;

	final int index;

	GuestLoginFieldWatcherC(final GuestLoginActivity activity, final int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// The full current text is stored, so clearing the field stores an empty string, not null.
		activity.formFields.get(index).setValue(s.toString());

	}

}
