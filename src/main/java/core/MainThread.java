package core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the app's main (UI) thread.
 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
