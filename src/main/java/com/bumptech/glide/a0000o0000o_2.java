package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import http.HttpResponse;

/**
 * The app's HTTP callback (kept under the shrunk name its callers use): request.HttpRequest
 * calls onStart() before the request, parseResponse(response) on the worker thread to turn
 * a successful response into a result, then onSuccess(result, response) on the main thread;
 * a failure (exception or status outside 2xx) calls onFailure(response) on the main thread,
 * with a null response when nothing was received.
 */
public abstract class a0000o0000o_2 {

    public a0000o0000o_2() {
    }

    /**
     * Before the request is sent.
     */
    public void onStart() {
    }

    /**
     * Converts the response into the result given to onSuccess.
     */
    public abstract Object parseResponse(HttpResponse response) throws Exception;

    /**
     * On failure.
     */
    public void onFailure(HttpResponse response) {
    }

    /**
     * On success, with the converted result.
     */
    public void onSuccess(Object result, HttpResponse response) {
    }

    /**
     * Opens the search screen. type 0 starts an empty search; type 1 edits the page given by
     * title and url. The texts are URL-encoded here and decoded by MainSearchActivity.
     */
    public static void a0OO000OO00(Context context, int type, String title, String url) {
        Intent intent = new Intent(context, MainSearchActivity.class);
        intent.putExtra("PARAM_OPEN_SEARCH_TYPE", type);
        if (url != null) {
            intent.putExtra("PARAM_OPEN_SEARCH_DATA", encode(url));
        }
        if (title != null) {
            intent.putExtra("PARAM_OPEN_SEARCH_DATA_URL_NAME", encode(title));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Checks a request header name: not empty, printable ASCII only.
     */
    public static void a0oOoOo0oOoOo(String name) {
        if (name.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= 127) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
    }

    /**
     * Checks a request header value: tab or printable characters only.
     */
    public static void a0O0o00O0o0(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c >= 127)) {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in " + name + " value");
            }
        }
    }

    /**
     * Adds a header to the builder.
     */
    public static void a00oOO00oOO(http.HeadersBuilder headers, String name, String value) {
        headers.add(name, value);
    }

    /**
     * Whether a request with this method may carry a body.
     */
    public static boolean a0OOo00OOo0(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    /**
     * True for an address that names no real page: empty, "null" (an opaque origin),
     * "about:blank" or one without a scheme. Web permission prompts and open-app tips are refused
     * for such pages.
     */
    public static boolean a00O0o00O0o(String url) {
        if (android.text.TextUtils.isEmpty(url) || "null".equals(url) || url.startsWith("about:")) {
            return true;
        }
        return android.text.TextUtils.isEmpty(android.net.Uri.parse(url).getScheme());
    }

    /**
     * Opens the download list.
     */
    public static void a0O0oo0O0oo(Context context) {
        context.startActivity(new Intent(context,
                com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity.class));
    }

    /**
     * Opens the bookmark editor on one bookmark (edit type 2): its title, uid, folder and url.
     */
    public static void a0O0oO0O0oO(Context context, String title, int uid, int parentUid, String url) {
        Intent intent = new Intent(context,
                com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity.class);
        intent.putExtra("PARAM_BOOK_MARK_TYPE", 2);
        intent.putExtra("PARAM_BOOK_MARK_EDIT_TITLE", title);
        intent.putExtra("PARAM_BOOK_MARK_EDIT_UID", uid);
        intent.putExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", parentUid);
        intent.putExtra("PARAM_BOOK_MARK_EDIT_URL", url);
        context.startActivity(intent);
    }

    /**
     * Throws IllegalArgumentException with the template filled with value unless ok.
     */
    public static void a0000oo0000oo(long value, String template, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(template, value));
        }
    }

    /**
     * Throws IllegalArgumentException with the message unless ok.
     */
    public static void a000Oo0000Oo0(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Saves a download record's current state to the download database (DbOperation 0 updates
     * the row).
     */
    public static void a0Oo000Oo00(app.download.serial.DownloadInfo2 info) {
        app.decode.DispatchTask dao = app.decode.DownloadDatabaseProvider.INSTANCE.getDatabase().getDownloadDao();
        androidx.room.util.DBUtil.performBlocking((androidx.room.RoomDatabase) dao.arg, false, true,
                new app.decode.DbOperation(dao, info, 0));
    }
}
