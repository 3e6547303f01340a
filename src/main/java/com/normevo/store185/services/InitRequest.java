/*
 * Sends the init request through the base library's HttpRequest, passing itself as the response
 * handler. It reports the result to a Messenger as a message with what 1, whose data carries
 * REQUEST_STATUS and RESPONSE. sendInit adds auth and platform headers, plus a Source header
 * chosen from the installer package. It also adds the device token and MAC id from AppConfig as
 * query parameters. Exceptions are sent to ExceptionReporter with the app id and API key from
 * resources.
 */
package com.normevo.store185.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.normevo.store185.R;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.http.HttpRequest;
import privaza.android.baselib.http.HttpResponseHandler;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;

public class InitRequest extends HttpResponseHandler {

	private JSONObject params;
	private Messenger replyMessenger = null;
	private Context context = null;
	private String code;

	/**
	 * The Messenger argument becomes replyMessenger, the only target of both callbacks.
	 */
	public InitRequest(Messenger reviewMessenger, Context context, JSONObject params) {
		this.params = params;
		this.replyMessenger = reviewMessenger;
		this.context = context;
	}

	public InitRequest(Messenger reviewMessenger, Context context, JSONObject params, String code) {
		this.params = params;
		this.replyMessenger = reviewMessenger;
		this.context = context;
		this.code = code;
	}

	public void sendInit() {
		try {
			HttpRequest headerBuilder = new HttpRequest(this);
			headerBuilder.addHeader("Api-Key", this.params.getString("api_key"));
			headerBuilder.addHeader("App-Id", this.params.getString("app_id"));
			headerBuilder.addHeader("Code-Version", AppConfig.instance.getCodeVersion());
			headerBuilder.addHeader("Platform", "ANDROID");

			// getInstallerPackageName returns null when no installer is recorded. Null, or any
			// installer other than the installed_from_google string, gives the source_testing
			// header.
			String sourceInstallation = this.context.getPackageManager().getInstallerPackageName(this.context.getPackageName());
			if ((sourceInstallation != null) && (sourceInstallation.equals(this.context.getResources().getString(
					R.string.installed_from_google)))) {
				headerBuilder.addHeader("Source", this.context.getResources().getString(R.string.source_store));
			} else {
				headerBuilder.addHeader("Source", this.context.getResources().getString(R.string.source_testing));
			}

			AppConfig config = AppConfig.getInstance(this.context);
			String device_token = config.getDeviceToken();
			String mac_id = config.getMacId();

			SharedPreferences preferences = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
			String urlInit = preferences.getString("base_url", "");

			// Without a stored base URL, nothing is sent. With code abc the URL is base +
			// init?code=abc&device_token=T&mac_id=M; without a code it is base +
			// init?device_token=T&mac_id=M, so the first separator is ? in both cases.
			if (!TextUtils.isEmpty(urlInit)) {
				if (!TextUtils.isEmpty(code)) {
					urlInit += "init?code=" + this.code;
					urlInit += "&device_token=" + device_token + "&mac_id=" + mac_id;
				} else {
					urlInit += "init";
					urlInit += "?device_token=" + device_token + "&mac_id=" + mac_id;
				}
				headerBuilder.send(urlInit);
			}

		} catch (Exception e) {
			// Missing JSON keys and PackageManager or resource errors land here and are reported
			// rather than thrown to the caller.
			ExceptionReporter exceptionReporter = new ExceptionReporter(this.context, e,
					this.context.getResources().getString(R.string.app_id),
					this.context.getResources().getString(R.string.api_key), "");
			exceptionReporter.execute();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable paramThrowable) {

		try {
			// A failure sends a message with REQUEST_STATUS false. RESPONSE is the body when it is
			// non-empty, the preview_fail_msg string when it is empty, and absent when the body is
			// null.
			Message message = Message.obtain(null, 1);

			Bundle bData = new Bundle();

			if (responseBody != null) {

				if (!TextUtils.isEmpty(new String(responseBody))) {

					try {
						String response = new String(responseBody);
						Log.d("OnFailure", response);
						bData.putString("RESPONSE", response);

					} catch (Exception e) {
						ExceptionReporter exceptionReporter = new ExceptionReporter(this.context, e,
								this.context.getResources().getString(R.string.app_id),
								this.context.getResources().getString(R.string.api_key), "");
						exceptionReporter.execute();
					}

				} else {
					bData.putString("RESPONSE", this.context.getResources().getString(R.string.preview_fail_msg));
				}

			}

			bData.putBoolean("REQUEST_STATUS", false);
			message.setData(bData);
			this.replyMessenger.send(message);

		} catch (Exception e) {
			ExceptionReporter exceptionReporter = new ExceptionReporter(this.context, e,
					this.context.getResources().getString(R.string.app_id),
					this.context.getResources().getString(R.string.api_key), "");
			exceptionReporter.execute();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);
			Log.d("InitResponse", response);

			// An empty success body sends no message, so the receiver gets nothing in that case.
			if (!TextUtils.isEmpty(response)) {
				Message message = Message.obtain(null, 1);
				Bundle bData = new Bundle();
				bData.putBoolean("REQUEST_STATUS", true);
				bData.putString("RESPONSE", response);
				message.setData(bData);
				this.replyMessenger.send(message);
			}
		} catch (Exception e) {
			ExceptionReporter exceptionReporter = new ExceptionReporter(this.context, e,
					this.context.getResources().getString(R.string.app_id),
					this.context.getResources().getString(R.string.api_key), "");
			exceptionReporter.execute();
		}

	}

}
