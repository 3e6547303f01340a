/*
 * Routes GuestLoginActivity messages by the "TAG" string in the message bundle. The init string,
 * matched without regard to case, goes to handleInitResponse; any other tag goes to
 * handleSubmitResponse.
 */
package com.normevo.store185.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normevo.store185.R;

/**
 * Handler
 */
@SuppressLint("HandlerLeak")
class GuestLoginActivityHandler extends Handler {
	final GuestLoginActivity activity;

	GuestLoginActivityHandler(final GuestLoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(final Message msg) {
		Bundle receivedBundle = msg.getData();
		// Messages with no data bundle or no TAG key are dropped without any call.
		if (receivedBundle != null) {
			if (receivedBundle.containsKey("TAG")) {
				if (receivedBundle.getString("TAG").equalsIgnoreCase(
						activity.getResources().getString(R.string.init))) {
					activity.handleInitResponse(msg);
				} else {
					activity.handleSubmitResponse(msg);
				}
			}
		}

	}

}
