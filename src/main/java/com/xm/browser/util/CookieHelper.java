/*
 * Reads, writes and deletes WebView cookies through the shared CookieManager. Each operation goes
 * through runOnMainThread, so it runs on the main looper, either at once or later from a posted
 * Runnable. fetchCookies parses the manager's "a=b; c=d" string into a list of one-entry maps;
 * toCookieHeader turns such a list back into header form, and toJsonString pretty-prints it.
 * removeDomainCookies chains fetchCookies into removeCookie for each cookie name found. When
 * called from another thread, the work is only posted, so it may not have happened when the method
 * returns.
 */
package com.xm.browser.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CookieHelper {

    // 主线程Handler，用于将任务切换到主线程执行
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 将Cookie列表转换为JSON字符串（格式化输出）
     */
    public static String toJsonString(List<Map<String, String>> cookies) {
        // The TypeToken captures the full generic list-of-maps type, so Gson serialises with that
        // declared type and not the raw List.
        Type type = new TypeToken<List<Map<String, String>>>(){}.getType();
        return new GsonBuilder().setPrettyPrinting().create().toJson(cookies, type);
    }

    /**
     * 将Cookie列表转换为标准Cookie请求头字符串
     * 格式: "key1=value1; key2=value2"
     */
    public static String toCookieHeader(List<Map<String, String>> cookieList) {
        // Null and empty input both give "" and never null, so callers can concatenate the result
        // directly.
        if (cookieList == null || cookieList.isEmpty()) {
            return "";
        }

        StringBuilder cookieHeader = new StringBuilder();

        for (Map<String, String> cookieMap : cookieList) {
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                // Example: [{a=1}, {b=null}, {c=2}] gives "a=1; c=2". Only null values are
                // dropped, so an empty-string value still produces "name=".
                String key = entry.getKey();
                String value = entry.getValue();

                // 跳过空键或空值
                if (key == null || key.isEmpty() || value == null) {
                    continue;
                }

                // 多个Cookie之间用分号和空格分隔
                if (cookieHeader.length() > 0) {
                    // The separator is decided from the builder's length, so skipped entries never
                    // leave a leading or doubled "; ".
                    cookieHeader.append("; ");
                }

                // 添加Cookie键值对，格式为 "key=value"
                cookieHeader.append(key).append("=").append(value);
            }
        }

        return cookieHeader.toString();
    }

    /**
     * 回调接口，用于异步获取Cookie结果
     */
    public interface CookieCallback {
        /**
         * Cookie接收回调
         * @param cookies 获取的Cookie列表，每个元素为一个Map（key-value对）
         */
        void onCookiesReceived(List<Map<String, String>> cookies);
    }

    /**
     * 获取指定域名的Cookie列表
     * @param domain 目标域名
     * @param callback 结果回调
     */
    public static void fetchCookies(String domain, CookieCallback callback) {
        // The callback runs on the main thread; from a background thread this method returns
        // before it is called.
        runOnMainThread(() -> {
            List<Map<String, String>> cookies = new ArrayList<>();
            CookieManager cookieManager = CookieManager.getInstance();
            // A null result means no cookies, and the callback then gets an empty list.
            String cookieString = cookieManager.getCookie(domain);

            if (cookieString != null) {
                // Splits on ";" plus any following whitespace. Example: "a=1; b=x=y" gives {a=1}
                // and {b=x=y}, because each pair is cut at its first '='.
                String[] cookiePairs = cookieString.split(";\\s*");
                for (String pair : cookiePairs) {
                    int eqIndex = pair.indexOf('=');
                    // Pairs with no '=' or with an empty name (starting with '=') are dropped.
                    if (eqIndex > 0) {
                        String name = pair.substring(0, eqIndex).trim();
                        String value = pair.substring(eqIndex + 1).trim();
                        // Each cookie gets its own map, so repeated names stay as separate entries
                        // in manager order.
                        Map<String, String> cookie = new HashMap<>();
                        cookie.put(name, value);
                        cookies.add(cookie);
                    }
                }
            }

            // Always called, with an empty list when nothing was found.
            callback.onCookiesReceived(cookies);
        });
    }

    /**
     * 清除所有Cookie
     */
    public static void clearAllCookies() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();

                // flush runs only in the completion callback, after removal has finished.
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean success) {
                        cookieManager.flush();
                    }
                });
            }
        });
    }

    /**
     * 删除特定域名的所有Cookie
     */
    public static void removeDomainCookies(String domain) {
        runOnMainThread(() -> {
            // Inside a main-thread runnable, fetchCookies and the removeCookie calls run inline,
            // not posted.
            fetchCookies(domain, cookies -> {
                for (Map<String, String> cookieMap : cookies) {
                    for (String cookieName : cookieMap.keySet()) {
                        removeCookie(domain, cookieName);
                    }
                }
            });
        });
    }

    /**
     * 删除特定Cookie
     */
    public static void removeCookie(String domain, String cookieName) {
        runOnMainThread(() -> {
            CookieManager cookieManager = CookieManager.getInstance();
            // max-age=0 expires the cookie at once. It is written both as a domain cookie and as
            // a host-only cookie, for "/" and for every path prefix of the given URL.
            Uri uri = Uri.parse(domain);
            // A path is used only when the string parses with a scheme and an absolute path; a
            // bare host such as "example.com" has no scheme, so "/" is used.
            String path = uri.getScheme() != null && uri.getPath() != null
                    && uri.getPath().startsWith("/") ? uri.getPath() : "/";
            List<String> paths = new ArrayList<>();
            paths.add("/");
            // Trace for path "/a/b": i=2 hits '/' and adds "/a"; i=4 is the end and adds "/a/b",
            // giving "/", "/a", "/a/b". For path "/", "/" is added twice.
            for (int i = 1; i <= path.length(); i++) {
                if (i == path.length() || path.charAt(i) == '/') {
                    paths.add(path.substring(0, i));
                }
            }
            for (String p : paths) {
                cookieManager.setCookie(domain, String.format("%s=; domain=%s; path=%s; max-age=0",
                        cookieName, domain, p));
                cookieManager.setCookie(domain, String.format("%s=; path=%s; max-age=0",
                        cookieName, p));
            }
            // Writes the expired cookies to persistent storage.
            cookieManager.flush();
        });
    }

    /**
     * 在主线程上执行任务
     */
    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main looper, so main-thread callers see the effect
        // synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 设置Cookie
     */
    public static void setCookie2(String domain, String name, String value) {
        runOnMainThread(() -> {
            CookieManager cookieManager = CookieManager.getInstance();
            // Domain-wide cookie at path "/" with no expiry, so it lasts only for the session.
            String cookieString = String.format("%s=%s; domain=%s; path=/",
                    name, value, domain);
            cookieManager.setCookie(domain, cookieString);
            cookieManager.flush();
        });
    }

    /**
     * 设置带有效期的Cookie
     */
    public static void setCookieWithExpiry(String domain, String name, String value,
                                           double expirationTimestamp) {
        runOnMainThread(() -> {
            // expirationTimestamp is in seconds. Example: 1700000000.5 becomes 1700000000500 ms,
            // and the cast drops any fraction of a millisecond.
            String cookieString = String.format("%s=%s; domain=%s; path=/; expires=%s",
                    name,
                    value,
                    domain,
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                            {{
                                // SimpleDateFormat defaults to the device time zone; forcing GMT
                                // makes the formatted time match the literal 'GMT' suffix.
                                setTimeZone(TimeZone.getTimeZone("GMT"));
                            }}
                            .format(new Date((long)(expirationTimestamp * 1000)))
            );
            CookieManager.getInstance().setCookie(domain, cookieString);
        });
    }

    /**
     * 启用WebView的第三方Cookie
     */
    public static void enableThirdPartyCookies(WebView webView) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies are accepted globally first, then third-party cookies are allowed for
                // this WebView only.
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        });
    }
}
