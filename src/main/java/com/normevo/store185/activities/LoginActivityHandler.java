/*
 * Dispatches LoginActivity messages on their what code. Code 8 goes to handleLoginResponse, code 9
 * goes to handleCartResponse, and any other code is ignored.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handler class
 */
@SuppressLint("HandlerLeak")
class LoginActivityHandler extends Handler {
	final LoginActivity activity;

	LoginActivityHandler(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {

		int mode = msg.what;

		switch (mode) {
		case 8:
			activity.handleLoginResponse(msg);
			break;
		case 9:
			activity.handleCartResponse(msg);
			break;
			

		default:
			break;

		}

	}

}
