package privaza.android.baselib.common.analytics;

import privaza.android.baselib.report.AppConfig;

/**
 * Values shared by analytics calls.
 */
public class AnalyticsUtils {

    /** The label of app-level events: the app's analytics prefix. */
    public static String getEventLabel() {
        // Relies on AppConfig.instance being set before this is called.
        return AppConfig.instance.getAnalyticsPrefix();
    }
}
