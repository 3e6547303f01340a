/*
 * Reports whether the device has a connected active network, through one lazily created shared
 * instance that wraps the system ConnectivityManager.
 */
package privaza.android.baselib.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection; the three method names are the same check.
 */
public class NetworkChecker {

    private static NetworkChecker instance;

    private final ConnectivityManager connectivityManager;

    private NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkChecker getInstance(Context context) {
        // The application context is stored so the shared instance outlives any Activity passed
        // in; later calls ignore their context argument.
        if (instance == null)
            instance = new NetworkChecker(context.getApplicationContext());
        return instance;
    }

    public boolean isNetworkAvailable() {
        // Null when there is no active network, which yields false.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }
}
