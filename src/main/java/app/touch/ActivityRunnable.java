package app.touch;

import android.app.Activity;
import android.view.View;

import app.socket.CommonUtils;

/**
 * Adds a dialog view to the activity's window once the activity's decor view is ready.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final View view;
    public final boolean focusable;

    public ActivityRunnable(Activity activity, View view, boolean focusable) {
        this.activity = activity;
        this.view = view;
        this.focusable = focusable;
    }

    @Override
    public void run() {
        CommonUtils.addViewToWindow(activity, view, focusable);
    }
}
