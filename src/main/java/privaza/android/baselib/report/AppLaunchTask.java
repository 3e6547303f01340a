package privaza.android.baselib.report;

import android.content.Context;
import android.text.TextUtils;

import com.normevo.store185.R;

import privaza.android.baselib.listener.ResponseListener;

/**
 * At the launch of the preview app: looks up and stores the base URL like BaseUrlFetchTask, then
 * reports the launch to the backend's analytics path.
 */
public class AppLaunchTask extends BaseUrlFetchTask {

    public AppLaunchTask(Context context, String appId, String apiVersion, ResponseListener listener) {
        super(context, appId, apiVersion, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String baseUrl = super.doInBackground(args);
        // An empty result is the parent's failure value, so the launch is reported only after a
        // lookup that stored a URL.
        if (!TextUtils.isEmpty(baseUrl)) {
            // This runs on the worker thread, before onPostExecute hands the listener the base
            // URL.
            new AnalyticsTask(context, "app", "launch", apiVersion,
                    context.getString(R.string.api_key), appId).send();
        }
        return baseUrl;
    }
}
