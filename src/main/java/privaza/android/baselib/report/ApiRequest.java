/*
 * Posts request parameters to a URL with API key, app ID and platform headers, acting as its own
 * response handler whose success and failure callbacks do nothing. If building or posting the
 * request throws, send passes the exception to ExceptionReporter, which posts its report through
 * this class again; a static flag stops that loop after one level.
 */
package privaza.android.baselib.report;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import privaza.android.baselib.http.HttpRequest;
import privaza.android.baselib.http.HttpResponseHandler;

public class ApiRequest extends HttpResponseHandler {

	private final RequestParams params;
	private final String url;
	private Context context;
	private String apiKey;
	private String appId;
	/**
	 * Static so the guard also covers the new ApiRequest that the nested report creates; it is
	 * reset in the finally below even when reporting throws.
	 */
	private static boolean reportingFailure = false;

	public ApiRequest(Context context, String url, RequestParams params, String apiKey,
			String appId) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.apiKey = apiKey;
		this.appId = appId;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

	}

	public void send() {
		try {
			HttpRequest client = new HttpRequest(this);
			client.addHeader("Api-Key", this.apiKey);
			client.addHeader("App-Id", this.appId);
			client.addHeader("Platform", "ANDROID");
			client.post(this.url, params);
		} catch (Exception e) {
			// The report of a failed report is not reported again: it would come back here and
			// fail the same way without end.
			if (!reportingFailure) {
				reportingFailure = true;
				try {
					new ExceptionReporter(this.context, e,
							AppConfig.instance.getAppId(),"",
							this.getClass().getSimpleName()).execute();
				} finally {
					reportingFailure = false;
				}
			}
		}
	}

}
