package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

/**
 * The app's own back callback (kept under the name its caller uses): runs the given action when
 * the system back gesture is invoked.
 */
public final class a0000o00000o0 implements OnBackInvokedCallback {
    public final Runnable action;

    public a0000o00000o0(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
