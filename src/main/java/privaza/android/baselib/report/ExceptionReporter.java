package privaza.android.baselib.report;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.b.a.a.w;

import java.io.PrintWriter;
import java.io.StringWriter;

import privaza.android.baselib.R;

/**
 * The report is sent from the constructor, so constructing one posts it even if execute() is never
 * called.
 */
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

	protected String runInBackground(String... params) {
		return "";
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

	/**
	 * The steps must stay in this order: sendReport reads deviceInfo, firmwareInfo and stackTrace
	 * and calls appConfig, so all of them must be set before it runs.
	 */
	public ExceptionReporter(Context context, Exception exception,
			String appId, String apiKey, String layoutId) {
		StringWriter stringWriter = new StringWriter();
		exception.printStackTrace(new PrintWriter(stringWriter));
		this.context = context;
		this.stackTrace = stringWriter.toString();
		this.apiKey = apiKey;
		this.appId = appId;
		this.layoutId = layoutId;

		buildDeviceInfo();
		buildFirmwareInfo();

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

		// With no stored base_url this becomes just "exception", which contains no "http", so
		// nothing is sent.
		String apiUrl = context.getSharedPreferences("BaseUrlPreference",
				Context.MODE_PRIVATE).getString("base_url", "")
				+ "exception";
		// Only report when a base URL has been configured
		if (apiUrl.toLowerCase().contains("http")) {
			// The device and firmware text blocks start and end with a newline.
			w params = new w();
			params.a("device_info", deviceInfo);
			params.a("firmware", firmwareInfo);
			params.a("cause_of_error", stackTrace);
			params.a("app_name", context.getResources().getString(R.app_name));
			params.a("app_version", String.valueOf(appConfig.getAppVersion()));
			params.a("platform", "ANDROID");
			params.a("type", "CaughtException");
			// layoutId and appId are passed through unchanged from the constructor.
			params.a("layout_id", layoutId);
			params.a("app_id", appId);

			new ApiRequest(this.context, apiUrl, params, apiKey, appId).send();
		}

	}

}
