// Stand-in for the Pangle/GroMore ad SDK's activity helper (com.sdk.util.ActivityUtils): it closes
// the SDK's delegate activity when told to.
package com.sdk.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void st(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
