package component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by MyApp.onCreate before anything else: keeps the activity that is in front and the
 * number of started activities.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static Activity currentActivity;
    public static int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
