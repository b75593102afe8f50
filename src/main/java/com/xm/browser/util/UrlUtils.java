/*
 * Two URL checks. isWebUrl accepts only a fixed set of scheme prefixes, and isValidUrl also takes
 * strings the host-and-port regex matches. Neither method throws on null.
 */
package com.xm.browser.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * URL工具类
 * 提供URL验证和分析的实用方法
 */
public abstract class UrlUtils {
    // 正则表达式模式，用于验证常规web URL
    public static final Pattern urlPattern = Pattern.compile("^(?:(?:https?|ftp)://)?(?:(?:(?:[a-z0-9\\u00a1-\\uffff]-*)*[a-z0-9\\u00a1-\\uffff]+)(?:\\.(?:[a-z0-9\\u00a1-\\uffff]-*)*[a-z0-9\\u00a1-\\uffff]+)*\\.(?:[a-z\\u00a1-\\uffff]{2,})|(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|localhost)(?:\\:\\d+)?(?:[/?#][^\\s]*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * 检查字符串是否是有效的web URL
     *
     * @param url 要检查的字符串
     * @return 如果是有效的web URL返回true，否则返回false
     */
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")
                || lowerUrl.startsWith("file:///") || lowerUrl.startsWith("view-source:file:///") || lowerUrl.startsWith("view-source:http://")
                || lowerUrl.startsWith("view-source:https://");
    }

    /**
     * 检查字符串是否是有效的URL
     *
     * @param url 要检查的字符串
     * @return 如果是有效的URL返回true，否则返回false
     */
    public static boolean isValidUrl(String url) {
        // Blank or whitespace-only input is rejected; text with surrounding spaces is not trimmed
        // and fails the anchored regex below.
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        return (url.toLowerCase().startsWith("view-source:http://")) || url.toLowerCase().startsWith("file:///") || url.toLowerCase().startsWith("view-source:file:///")
                || url.toLowerCase().startsWith("view-source:https://") || urlPattern.matcher(url).matches();
    }

}
