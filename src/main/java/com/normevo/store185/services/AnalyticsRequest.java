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

	public AnalyticsRequest(Messenger reviewMessenger, Context context, JSONObject params) {
		this.params = params;
		this.replyMessenger = reviewMessenger;
		this.context = context;
	}

	public AnalyticsRequest(Messenger reviewMessenger, Context context, JSONObject params, String code) {
		this.params = params;
		this.replyMessenger = reviewMessenger;
		this.context = context;
		this.code = code;
	}

	public void sendAnalytics() {
		try {
			//Setting headers
			HttpRequest headerBuilder = new HttpRequest(this);
			headerBuilder.addHeader("Api-Key", this.params.getString("api_key"));
			headerBuilder.addHeader("App-Id", params.getString("app_id"));
			headerBuilder.addHeader("Code-Version", AppConfig.instance.getCodeVersion());
			headerBuilder.addHeader("Platform", "ANDROID");

			SharedPreferences preferences = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
			String urlAnalytics = preferences.getString("base_url", "");

			if (!TextUtils.isEmpty(urlAnalytics)) {
				if (!TextUtils.isEmpty(this.code)) {
					urlAnalytics += "analytics?analytics_access_token=" + this.code;
				} else {
					urlAnalytics += "analytics";
				}
				headerBuilder.send(urlAnalytics);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody != null) {
			try {
				String response = new String(responseBody);
				Log.d("OnFailure", response);
				Message message = Message.obtain(null, 41);
				Bundle bData = new Bundle();
				bData.putBoolean("REQUEST_STATUS", false);
				bData.putString("RESPONSE", response);
				message.setData(bData);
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
			if (!TextUtils.isEmpty(response)) {
				Message message = Message.obtain(null, 41);
				Bundle bData = new Bundle();
				bData.putBoolean("REQUEST_STATUS", true);
				bData.putString("RESPONSE", response);

				//put response to SharedPref
				this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE)
						.edit().putString("GOOGLE_ANALYTICS_RESPONSE", response).commit();

				message.setData(bData);
				replyMessenger.send(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
