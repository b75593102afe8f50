package com.xm.browser.util;

import android.webkit.URLUtil;

/**
 * Small Android helpers.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * True when the text is a complete URL with a scheme the WebView loads.
     */
    public static boolean isValidUrl(String text) {
        return URLUtil.isValidUrl(text);
    }
}
