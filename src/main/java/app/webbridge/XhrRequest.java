/*
 * Carries one page-initiated HTTP request, described by a JSON string, and relays its progress
 * back to the page as script calls. The constructor parses the details. send configures a request
 * with a timeout of 5000, the copied headers and a type-0 WebCallback, and that callback drives
 * dispatchReadyState, buildResponse and evaluateJs. buildResponse serializes responses into an
 * object shaped like an XMLHttpRequest result, and evaluateJs runs scripts on the Activity's UI
 * thread.
 */
package app.webbridge;

import app.dialog.UserScriptUtils;
import app.executor.DispatchTask;

import http.HttpResponse;
import http.HttpUrl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebViewFeature;

import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;

import java.util.Iterator;

import headers.HeaderMap;

import request.HttpRequest;
import http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class XhrRequest {

    public String url;
    public String method;
    public String data;
    public JSONObject headers;
    public String responseType;

    /**
     * Each handler field holds a page expression that is spliced into a receiveMsg call. org.json
     * optString leaves it empty when the key is absent, which suppresses that callback.
     */
    public String onErrorScript;
    public String onLoadStartScript;
    public String onLoadScript;
    public String onReadyStateChangeScript;

    public final NestedScrollAdblockMonkeyWebView webView;
    public final Context context;

    public XhrRequest(Context context, final WebView webView, String details) {
        this.webView = (NestedScrollAdblockMonkeyWebView) webView;
        this.context = context;

        JSONObject jsonObject;
        // Malformed details stop the constructor before any field is set, so every string field
        // stays null and headers is null.
        try {
            jsonObject = new JSONObject(details);
            url = jsonObject.optString("url");
            method = jsonObject.optString("method");
        } catch (JSONException e) {
            e.getMessage();
            return;
        }
        data = jsonObject.optString("data");
        headers = jsonObject.optJSONObject("headers");
        responseType = jsonObject.optString("responseType");
        jsonObject.optString("onabort");
        onErrorScript = jsonObject.optString("onerror");
        onLoadStartScript = jsonObject.optString("onloadstart");
        onLoadScript = jsonObject.optString("onload");
        onReadyStateChangeScript = jsonObject.optString("onreadystatechange");
    }

    public final void send() {

        final HttpRequest request = new HttpResponseHandler(url);
        request.timeout = 5000L;
        // Headers are copied only when the details supplied a non-empty headers object, since
        // buildHeaders reads headers without a null check.
        if (headers != null && headers.length() > 0) {
            request.setHeaders(buildHeaders());
        }
        request.setCallback(new WebCallback(0, this));
    }

    // 把 readyState 变化回调给页面的 onreadystatechange；支持 WEB_MESSAGE_LISTENER 时数据经 JavaScriptReplyProxy 传递
    public static void dispatchReadyState(XhrRequest request, String body, HttpResponse response, String readyState) {
        // No onreadystatechange expression means nothing is built or sent.
        String callback = request.onReadyStateChangeScript;
        if (!TextUtils.isEmpty(callback)) {
            // Without the message listener feature, the whole response JSON is quoted as a
            // JavaScript string literal and parsed in the page.
            if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                String js = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + callback + ","
                        + "JSON.parse(" + JSONObject.quote("4".equals(readyState) ? request.buildResponse(
                        body, response, true, readyState).toString() : request.buildResponse(
                        body, response, false, readyState).toString()) + "));})()";
                request.evaluateJs(js);
            } else {
                // Only readyState 4 includes the body; states 2 and 3 from readBody carry status
                // fields alone.
                String dataStr = ("4".equals(readyState) ? request.buildResponse(body, response, true, readyState).toString() : request.buildResponse(body, response, false, readyState).toString());
                JavaScriptReplyProxy jSProxy = (JavaScriptReplyProxy) UserScriptUtils.scriptCache.get(request.webView);
                // With no proxy cached for this web view, the update is dropped silently.
                if (jSProxy != null) {
                    JSONObject reply = new JSONObject();
                    // The posted data is tagged with this id, and the following script fetches it
                    // back through gettmpdata using the same id.
                    String id = nextMessageId() + "";
                    try {
                        reply.put("id", id);
                        reply.put("data", dataStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jSProxy.postMessage(reply.toString());
                    String js = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + callback + "," + "JSON.parse(window.wrappedJSObject.gettmpdata(" + id + ")));})()";
                    request.evaluateJs(js);
                }
            }
        }
    }

    private static long lastMessageId;

    /**
     * Returns strictly increasing ids across threads. Calls that all read the clock at 1000 yield
     * 1000, 1001 and 1002, and a later clock reading only takes over once it exceeds the last id.
     */
    private static synchronized long nextMessageId() {
        long now = System.currentTimeMillis();
        lastMessageId = now > lastMessageId ? now : lastMessageId + 1;
        return lastMessageId;
    }

    /**
     * Builds the page-facing response object; a null response yields an empty object. Each put has
     * its own try, so one failure does not drop the other fields.
     */
    public final JSONObject buildResponse(String body, HttpResponse response, boolean withBody, String readyState) {

        JSONObject result = new JSONObject();
        if (response != null) {
            try {
                result.put("finalUrl", ((HttpUrl) response.request.url).url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.put("status", response.code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                result.put("statusText", response.message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // readyState is omitted when null or empty, as for error payloads.
            if (!TextUtils.isEmpty(readyState)) {
                try {
                    result.put("readyState", readyState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The body is spliced unescaped into a converter expression string for the page. For
            // responseType json and body {"a":1}, the response field is the text
            // JSON.parse({"a":1}). Unknown or empty types fall back to responseText holding the
            // raw body.
            if (withBody) {
                if ("json".equals(responseType)) {
                    try {
                        result.put("response", "JSON.parse(" + body + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("document".equals(responseType)) {
                    try {
                        result.put("responseXML", "window.wrappedJSObject.str2xml(" + body + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("arraybuffer".equals(responseType)) {
                    try {
                        result.put("response", "window.wrappedJSObject.str2ab(" + body + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("blob".equals(responseType)) {
                    try {
                        result.put("response", "window.wrappedJSObject.str2blob(" + body + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("stream".equals(responseType)) {
                    try {
                        result.put("response", "window.wrappedJSObject.str2stream(" + body + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        result.put("responseText", body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }

    /**
     * Copies every key of headers into a HeaderMap using optString, so non-string values are
     * stored as their string form; headers must be non-null.
     */
    public final HeaderMap buildHeaders() {
        HeaderMap hashMap = new HeaderMap();
        JSONObject jsonObject = headers;
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            hashMap.put(key, jsonObject.optString(key));
        }
        return hashMap;
    }

    /**
     * Runs a script in the page. A null context drops it, and a context that is not an Activity
     * fails the cast.
     */
    public final void evaluateJs(String js) {

        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new DispatchTask(
                this, js, 13, false));
    }
}
