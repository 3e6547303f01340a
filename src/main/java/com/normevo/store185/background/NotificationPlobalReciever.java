/*
 * Handles taps on the CALL and SHARE buttons of push notifications. onReceive reads
 * notification_event and notification_value from the broadcast extras. CALL goes to callPhone.
 * SHARE starts a plain-text ACTION_SEND when the value is non-empty. After a placed call, or any
 * SHARE that carries a value, it records analytics through AppConfig.trackEvent and an
 * AnalyticsTask, then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade closes.
 * Exceptions are reported rather than thrown.
 */
package com.normevo.store185.background;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.normevo.store185.R;

import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.AnalyticsTask;

public class NotificationPlobalReciever extends BroadcastReceiver {
	private AppConfig helper;

	/**
	 * Set at the start of each onReceive; callPhone relies on it, so it must not be called before
	 * onReceive stores the context.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle extras = intent.getExtras();

		
		this.context = context;
		helper = AppConfig.getInstance(this.context);
		// A broadcast with no extras is ignored.
		if (extras != null) {
			try {

				if (extras.containsKey("notification_event")) {
					// Events are compared ignoring case, so "call" also matches; any other event
					// value does nothing.
					if (extras.get("notification_event").toString()
							.equalsIgnoreCase("CALL")) {
						if (extras
								.containsKey("notification_value"))
							callPhone(extras.get(
									"notification_value").toString());
					} else if (extras.get("notification_event")
							.toString().equalsIgnoreCase("SHARE")) {
						if (extras
								.containsKey("notification_value")) {
							String shareMsg = extras.get(
									"notification_value").toString();
							// An empty message skips the share screen, but the analytics and the
							// shade close below still run.
							if (!TextUtils.isEmpty(shareMsg)) {

								Intent shareIntent = new Intent(
										Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_TEXT,
										shareMsg);
								// NEW_TASK is needed because a receiver's context is not an
								// activity.
								shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(shareIntent);

							}
							helper.trackEvent(AppConfig.instance.getAnalyticsCategory(), context.getResources()
									.getString(R.string.analyticstxt_share_click),
											context.getResources().getString(R.string.analyticstxt_push_notification), 1);
							new AnalyticsTask(context,
									context.getResources().getString(R.string.config_notification),
									context.getResources().getString(R.string.analyticstxt_share_click),
											context.getResources().getString(R.string.analyticstxt_success),
													context.getResources().getString(R.string.api_key),
													context.getResources().getString(R.string.app_id)).execute();
							// Closes the notification shade so the share screen just started is
							// visible.
							context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
						}

					}
				}

			} catch (Exception e) {
				new ExceptionReporter(this.context,e,context.getResources().getString(R.string.app_id),
						context.getResources().getString(R.string.api_key),getClass().getSimpleName());
			}

		}
	}

	/**
	 * Checks CALL_PHONE at run time. Without it, the app's settings page opens and nothing is
	 * tracked; with it, the call starts and the tap is tracked.
	 */
	private void callPhone(String phoneNo) {
		int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context,
				Manifest.permission.CALL_PHONE);

		// Without the call permission, open the app's settings page instead
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			// Opens this package's details page so the user can grant the permission. NO_HISTORY
			// and EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recents list.
			Intent settingsIntent = new Intent();
			settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
			settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(settingsIntent);
			
		} else {
			
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// An empty number leaves the call intent without data, but it is still started.
			if (!TextUtils.isEmpty(phoneNo))
				callIntent.setData(Uri.parse("tel:" + phoneNo));
			
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
			helper.trackEvent(AppConfig.instance.getAnalyticsCategory(), context.getResources()
					.getString(R.string.analyticstxt_call_click),
							context.getResources().getString(R.string.analyticstxt_push_notification), 1);
			new AnalyticsTask(context,
					context.getResources().getString(R.string.config_notification),
					context.getResources().getString(R.string.analyticstxt_call_click),
							context.getResources().getString(R.string.analyticstxt_success),
									context.getResources().getString(R.string.api_key),
									context.getResources().getString(R.string.app_id)).execute();
			// Same shade close as the share path, done only after a call has been started.
			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			
		}
	}
}
