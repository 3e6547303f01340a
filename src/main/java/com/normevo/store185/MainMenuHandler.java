/*
 * Dispatches Handler messages to the owning main menu activity: message code 14 goes to its
 * handleAbout, and any other code goes to the base Handler's default handling.
 */
package com.normevo.store185;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MainMenuHandler extends Handler {
	final MainMenuTypeThree activity;

	MainMenuHandler(MainMenuTypeThree activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 14:
			activity.handleAbout(msg);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

}
