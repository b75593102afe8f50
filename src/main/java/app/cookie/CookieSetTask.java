package app.cookie;

import android.net.Uri;
import android.webkit.CookieManager;

/**
 * Sets one cookie for a site on the main thread (the user-script GM cookie "set"): name=value on
 * url, with the host of url (or url itself when it has none) as its domain attribute and the root
 * path, then writes the store to disk.
 * (The app role that sat as kind 12 in androidx.camera.core.processing.a0000o00000o0.)
 */
public final class CookieSetTask implements Runnable {
    public final String name;
    public final String value;
    public final String url;

    public CookieSetTask(String name, String value, String url) {
        this.name = name;
        this.value = value;
        this.url = url;
    }

    @Override
    public void run() {
        CookieManager cookieManager = CookieManager.getInstance();
        String host = Uri.parse(url).getHost();
        cookieManager.setCookie(url, name + "=" + value + "; domain=" + (host != null ? host : url) + "; path=/");
        cookieManager.flush();
    }
}
