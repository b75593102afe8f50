package app.safebrowsing;

import android.webkit.SafeBrowsingResponse;

/**
 * Answer to a Safe Browsing hit: go back to safety and show the interstitial report.
 */
public final class SafeBrowsingHelper {
    private SafeBrowsingHelper() {
    }

    public static void handle(SafeBrowsingResponse callback) {
        callback.backToSafety(true);
    }
}
