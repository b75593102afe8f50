package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared main-thread Handler.
 */
public final class HandlerHolder {
    public static final HandlerHolder instance = new HandlerHolder();

    public final Handler handler = new Handler(Looper.getMainLooper());

    private HandlerHolder() {
    }
}
