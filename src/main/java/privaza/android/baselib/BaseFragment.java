package privaza.android.baselib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.session.NetworkChecker;

/**
 * Base of the shop tabs. Once attached it holds the host activity (also as context and
 * appContext), the connectivity check (networkHelper, networkState, networkChecker), the app
 * configuration with analytics and theme (analytics, tracker, themeHelper) and the app's
 * preferences; several names, as its subclasses use them, for one object each.
 */
public abstract class BaseFragment extends Fragment {

    public Activity activity;
    public Context context;
    public Context appContext;

    public NetworkChecker networkHelper;
    public NetworkChecker networkState;
    public NetworkChecker networkChecker;

    public AppConfig analytics;
    public AppConfig tracker;
    public AppConfig themeHelper;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fields are filled on attach, so they are null before it and stay set after detach.
        init();
    }

    /** Fills the shared fields from the host activity. */
    public void init() {
        // getActivity() is null before attach, so init fails if called earlier than onAttach.
        activity = getActivity();
        context = activity;
        appContext = activity.getApplicationContext();
        networkHelper = NetworkChecker.getInstance(activity);
        // The aliases share one instance; assigning one field later does not change the others.
        networkState = networkHelper;
        networkChecker = networkHelper;
        analytics = AppConfig.getInstance(activity);
        tracker = analytics;
        themeHelper = analytics;
        // Preferences named after the package, so every fragment reads and writes the same file.
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // One editor per fragment; changes reach the file only once it is applied or committed.
        editor = preferences.edit();
    }

    /** Shows a message for a longer while (errors, results). */
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
