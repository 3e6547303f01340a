/*
 * Turns a caught exception into a report of its stack trace plus device and firmware details and
 * posts it through ApiRequest. The constructor does the work: it captures the trace, fills the
 * info fields, loads AppConfig, then calls sendReport, so constructing one is enough to send. The
 * AsyncTask hooks run only if execute is called and route to runInBackground and handleResult,
 * which subclasses can override.
 */
package privaza.android.baselib.report;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.loopj.android.http.RequestParams;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.normevo.store185.R;

public class ExceptionReporter extends AsyncTask<String, String, String> {

	private Context context;
	private String deviceInfo = "";
	private String firmwareInfo = "";
	private String stackTrace = "";
	private final String newline = "\n";
	private AppConfig appConfig;
	private String apiKey;
	private String appId;
	private String layoutId;

	@Override
	protected String doInBackground(String... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns an empty result unless overridden; by the time this runs the report has already been
	 * sent from the constructor.
	 */
	protected String runInBackground(String... params) {
		return "";
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

	public ExceptionReporter(Context context, Exception exception,
			String appId, String apiKey, String layoutId) {
		StringWriter stringWriter = new StringWriter();
		exception.printStackTrace(new PrintWriter(stringWriter));
		this.context = context;
		this.stackTrace = stringWriter.toString();
		this.apiKey = apiKey;
		this.appId = appId;
		this.layoutId = layoutId;

		// Both must fill their fields before sendReport, which reads deviceInfo and firmwareInfo;
		// their return values are ignored here.
		buildDeviceInfo();
		buildFirmwareInfo();

		// Must be set before sendReport because app_version is read from it.
		appConfig = AppConfig.getInstance(context);

		sendReport();
	}

	private String buildDeviceInfo() {

		deviceInfo = newline + "************ DEVICE INFORMATION ***********"
				+ newline + "Brand: " + Build.BRAND + newline + "Device: "
				+ Build.DEVICE + newline + "Model: " + Build.MODEL + newline
				+ "Id: " + Build.ID + newline + "Product: " + Build.PRODUCT
				+ newline;

		return deviceInfo;

	}

	private String buildFirmwareInfo() {

		firmwareInfo = newline + "************ FIRMWARE ************" + newline
				+ "SDK: " + Build.VERSION.SDK + newline + "Release: "
				+ Build.VERSION.RELEASE + newline + "Incremental: "
				+ Build.VERSION.INCREMENTAL + newline;

		return firmwareInfo;
	}

	private void sendReport() {

		// An unset preference yields just "exception", which contains no "http", so nothing is
		// sent; a base ending in a slash gets the suffix appended directly, with no separator
		// added.
		String apiUrl = context.getSharedPreferences("BaseUrlPreference",
				Context.MODE_PRIVATE).getString("base_url", "")
				+ "exception";
		// Only report when a base URL has been configured
		if (apiUrl.toLowerCase().contains("http")) {
			RequestParams params = new RequestParams();
			params.put("device_info", deviceInfo);
			params.put("firmware", firmwareInfo);
			params.put("cause_of_error", stackTrace);
			params.put("app_name", context.getResources().getString(R.string.app_name));
			params.put("app_version", String.valueOf(appConfig.getAppVersion()));
			params.put("platform", "ANDROID");
			params.put("type", "CaughtException");
			params.put("layout_id", layoutId);
			params.put("app_id", appId);

			new ApiRequest(this.context, apiUrl, params, apiKey, appId).send();
		}

	}

}
