/*
 * Runnable that builds one cookie string from a name, value, domain and expiry given in epoch
 * seconds, then stores it in the shared WebView CookieManager. It may be posted to another thread
 * or run directly.
 */
package com.xm.browser.util;

import android.net.Uri;
import android.webkit.CookieManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 使用CookieManager将cookie写入WebView
 */
public final class CookieWriter implements Runnable {

    public final String name;
    public final String value;
    public final String domain;
    public final double expiresSeconds;

    public CookieWriter(String name, String value, String domain, double expiresSeconds) {
        this.expiresSeconds = expiresSeconds;
        this.name = name;
        this.value = value;
        this.domain = domain;
    }

    @Override
    public final void run() {
        // Fractional seconds are cut to whole milliseconds, e.g. 1.5 becomes 1500 ms.
        long millis = (long) (expiresSeconds * 1000);
        // A new formatter is made on each run, so no SimpleDateFormat instance is shared across
        // threads.
        DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(millis);
        String formatted = sdf.format(date);
        String host = Uri.parse(domain).getHost();
        String cookieString = name + "=" + value + "; domain=" + (host != null ? host : domain) + "; path=/; expires=" + formatted;
        // The domain argument also serves as the URL the cookie is stored against.
        CookieManager.getInstance().setCookie(domain, cookieString);
    }

}
