package common;

import android.webkit.CookieManager;

/**
 * Clearing work that must run on the main thread, picked by kind; kind 3 removes all cookies
 * (data clear code 5).
 */
public final class ClearTask implements Runnable {
    public final int kind;

    public ClearTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
                break;
            }
        }
    }
}
