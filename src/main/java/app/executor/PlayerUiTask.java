package app.executor;

import android.text.TextUtils;
import android.net.Uri;
import android.webkit.CookieManager;

import com.xm.browser.util.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Work posted to the main thread, picked by kind: 24 deletes the cookie named first for the site
 * second; 25 lists the cookies of the site first (one name-to-value map per cookie) and hands
 * them to the ListCallback second. 26 and 27 are the full-screen player's (first = its
 * PlayerListener): 26 re-applies the screen size after a video size change, 27 shows a playback
 * error.
 */
public final class PlayerUiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PlayerUiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24: {
                String name = (String) first;
                String url = (String) second;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/");
                // A cookie set by the GM "set" has the site's host (or the url when it has none) as its
                // domain attribute.
                String host = Uri.parse(url).getHost();
                cookieManager.setCookie(url, name + "=; domain=" + (host != null ? host : url) + "; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=/");
                cookieManager.flush();
                return;
            }
            case 25: {
                String url = (String) first;
                ArrayList<HashMap<String, String>> cookies = new ArrayList<>();
                String header = CookieManager.getInstance().getCookie(url);
                if (!TextUtils.isEmpty(header)) {
                    for (String part : header.split(";")) {
                        String pair = part.trim();
                        int eq = pair.indexOf('=');
                        if (eq <= 0) {
                            continue;
                        }
                        HashMap<String, String> cookie = new HashMap<>();
                        cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                        cookies.add(cookie);
                    }
                }
                ((ListCallback) second).onResult(cookies);
                return;
            }
            case 26: {
                // The full-screen player's video size changed: lay the surface out again.
                ((app.playback.PlayerListener) first).activity.applyResizeMode();
                return;
            }
            case 27: {
                // The full-screen player failed: stop the spinner and say why.
                app.playback.PlayerListener listener = (app.playback.PlayerListener) first;
                listener.activity.loadingSpinner.setVisibility(android.view.View.GONE);
                app.util2.AppUtils.showToast("播放失败: " + ((androidx.media3.common.PlaybackException) second).getErrorCodeName());
                return;
            }
            default:
                return;
        }
    }
}
