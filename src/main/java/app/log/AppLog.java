package app.log;

import android.util.Log;

/**
 * The app's error log: a caught failure is written to the system log with its stack trace.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
