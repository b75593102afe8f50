/*
 * Stand-in for androidx.webkit.WebSettingsCompat (androidx.webkit is not served): the one called
 * member, passed on to the platform setting (Android 13+).
 */
package androidx.webkit;

import android.webkit.WebSettings;

public final class WebSettingsCompat {
    private WebSettingsCompat() {
    }

    public static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        settings.setAlgorithmicDarkeningAllowed(allow);
    }
}
