/*
 * Handler bound to a FilterActivity2; handleMessage reads the message's what code into a local
 * variable and takes no further action.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handler class
 */
@SuppressLint("HandlerLeak")
class FilterActivityHandler extends Handler {

	final FilterActivity2 activity;

	FilterActivityHandler(final FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {

		int mode = msg.what;

	}

}
