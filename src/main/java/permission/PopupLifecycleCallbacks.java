package permission;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.widget.PopupWindow;

/**
 * Activity lifecycle callbacks registered with a permission-description popup (kind 1): when the
 * activity that shows the popup is destroyed, the popup is dismissed and the callbacks are
 * unregistered, so no window leaks.
 */
public final class PopupLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final PopupWindow popup;
    public final int kind;
    public final Activity activity;

    public PopupLifecycleCallbacks(PopupWindow popup, int kind, Activity activity) {
        this.popup = popup;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Registered on the activity from API 29 on, on the application before.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.unregisterActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
