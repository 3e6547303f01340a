/*
 * Sends an analytics request through the base library's HttpRequest, passing itself as the
 * response handler, and reports the outcome to a Messenger as a message with what 41. The endpoint
 * is built from the base_url stored in BaseUrlPreference. Replies carry REQUEST_STATUS and
 * RESPONSE in the message data, and a successful body is also saved to the package's shared
 * preferences.
 */
package com.normevo.store185.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.http.HttpRequest;
import privaza.android.baselib.http.HttpResponseHandler;
import privaza.android.baselib.report.AppConfig;

public class AnalyticsRequest extends HttpResponseHandler {

	private JSONObject params;
	private Messenger replyMessenger = null;
	private String code;
	private Context context = null;

	public AnalyticsRequest(Messenger replyMessenger, Context context, JSONObject params) {
		this.params = params;
		this.replyMessenger = replyMessenger;
		this.context = context;
	}

	public AnalyticsRequest(Messenger replyMessenger, Context context, JSONObject params, String code) {
		this.params = params;
		this.replyMessenger = replyMessenger;
		this.context = context;
		this.code = code;
	}

	/**
	 * params must hold api_key and app_id. A missing key throws JSONException, which is caught
	 * here, so no request is sent.
	 */
	public void sendAnalytics() {
		try {
			//Setting headers
			HttpRequest request = new HttpRequest(this);
			request.addHeader("Api-Key", this.params.getString("api_key"));
			request.addHeader("App-Id", params.getString("app_id"));
			request.addHeader("Code-Version", AppConfig.instance.getCodeVersion());
			request.addHeader("Platform", "ANDROID");

			SharedPreferences preferences = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
			String urlAnalytics = preferences.getString("base_url", "");

			// With no stored base URL, nothing is sent. For base_url X and code abc the request
			// goes to X + analytics?analytics_access_token=abc; with no code it goes to X +
			// analytics.
			if (!TextUtils.isEmpty(urlAnalytics)) {
				if (!TextUtils.isEmpty(this.code)) {
					urlAnalytics += "analytics?analytics_access_token=" + this.code;
				} else {
					urlAnalytics += "analytics";
				}
				request.send(urlAnalytics);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure with no body sends no message, so the reply side hears nothing.
		if (responseBody != null) {
			try {
				String response = new String(responseBody);
				Log.d("OnFailure", response);
				Message message = Message.obtain(null, 41);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", false);
				data.putString("RESPONSE", response);
				message.setData(data);
				replyMessenger.send(message);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {

			String response = new String(responseBody);
			Log.d("Analytics", response);
			// An empty success body sends nothing and stores nothing.
			if (!TextUtils.isEmpty(response)) {
				Message message = Message.obtain(null, 41);
				Bundle data = new Bundle();
				data.putBoolean("REQUEST_STATUS", true);
				data.putString("RESPONSE", response);

				//put response to SharedPref
				this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE)
						.edit().putString("GOOGLE_ANALYTICS_RESPONSE", response).commit();

				message.setData(data);
				replyMessenger.send(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
