/*
 * Writes a debug-level message to Android's log under the given tag.
 */
package privaza.android.baselib.report;

import android.util.Log;

/**
 * Debug logging.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
