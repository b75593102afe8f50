package app.thread;

import android.os.Handler;
import android.os.Looper;

import app.schedulers.PageTurnMode;

/**
 * The main-thread scheduler: results are delivered on it so that they can touch the views.
 */
public final class ThreadProvider {
    private static PageTurnMode mainThread;

    private ThreadProvider() {
    }

    public static synchronized PageTurnMode mainThread() {
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = PageTurnMode.from(handler::post);
        }
        return mainThread;
    }
}
