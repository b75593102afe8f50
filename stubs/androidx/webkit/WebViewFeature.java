/*
 * Stand-in for androidx.webkit.WebViewFeature (androidx.webkit is not served). There is no System
 * WebView package here, so no optional WebView feature is reported: isFeatureSupported answers
 * false and the callers take their own fallback (javascript: URLs, ForceDarkCompat).
 */
package androidx.webkit;

public final class WebViewFeature {
    public static final String WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER";
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
