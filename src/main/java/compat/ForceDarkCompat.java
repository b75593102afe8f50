package compat;

import android.webkit.WebSettings;

/**
 * Dark rendering of web content on Android 10 to 12, where algorithmic darkening is not
 * available: the WebView's force-dark setting.
 */
public final class ForceDarkCompat {
    private ForceDarkCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void enable(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_ON);
    }

    @SuppressWarnings("deprecation")
    public static void disable(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
