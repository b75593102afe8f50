package logging;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
