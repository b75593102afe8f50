/*
 * Exposes a userscript API to JavaScript running in a WebView: storage of per-script values and
 * resources, cookies, downloads, the clipboard, tabs, menu commands, notifications and
 * cross-origin HTTP requests. Most methods that take a token compare it with the one given at
 * construction and do nothing, or return an empty value, when it differs. Values and resources are
 * read and written through the script database with DBUtil.performBlocking on the calling thread.
 * Replies reach the page either as return values or through evaluateScript, which posts a
 * `receiveMsg(data,1)` call to the UI thread. The only state kept between calls is the
 * valueListeners map.
 */
package userscript.bridge;

import app.executor.DispatchTask;
import app.executor.PlayerUiTask;

import app.permission.request.RequestHelper;

import app.permissions.cache.PermissionCache;

import app.model.Permission;

import app.device.VivoIdentifierHelper;

import app.mvp.base.FragmentPresenter;

import app.database.statements.BrowserDatabaseQuery;


import app.browser.util.BrowserUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.view.menu.a00000o00000o_2;
import app.cookie.CookieSetTask;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.browser.util.CookieWriter;
import com.xm.browser.util.JsonUtils;
import com.xm.browser.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.touch.OpenTabTask;

import app.http.ContentTypes;
import headers.HeaderMap;

import request.HttpRequest;
import http.HttpResponseHandler;
import request.PostRequest;

import app.download.DownloadDefaults;

import app.util2.AppUtils;

import app.permission.options.PermissionOptions;

import adblock.database.AdblockDatabaseHolder;
import adblock.database.NotificationViewHelper;

import app.browser.main.BrowserTask;

import app.decode.ScriptDbAction;

import app.download.net.NetUtils;

import entity.ScriptHasResourceEntity;

import app.model2.BrowserItem;
import app.model2.DataUri;

import app.webbridge.DialogClickListener;
import app.webbridge.WebCallback;
import app.webbridge.XhrRequest;

import app.monkey.database.ScriptValueSql;
import app.monkey.database.MonkeyDatabaseHolder;

import app.browser.history.TaskDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScriptBridge {
    /**
     * Used for UI-thread posting, permission checks, toasts and dialogs; only evaluateScript
     * guards against it being null.
     */
    public final Activity activity;
    /**
     * Declared as Object, but the constructor receives a WebBridge and every use casts it back to
     * WebBridge.
     */
    public final Object host;
    public final VivoIdentifierHelper dataStore;
    /**
     * Maps the UUID string returned by addValueChangeListener to that listener's details; entries
     * leave only through removeValueChangeListener.
     */
    public final HashMap valueListeners;
    /**
     * Must equal the token argument exactly, or the token-checked calls below are ignored.
     */
    public final String token;
    public final WebView webView;

    public ScriptBridge(Activity activity, WebView webView, String token, WebBridge host) {
        this.valueListeners = new HashMap();
        this.webView = webView;
        this.dataStore = VivoIdentifierHelper.getInstance();
        this.token = token;
        this.activity = activity;
        this.host = host;
    }

    /**
     * JavascriptInterface methods are called off the UI thread, and WebView script evaluation must
     * happen on it, so the script is wrapped in a DispatchTask and posted to the activity's UI
     * thread. With no activity it is silently dropped.
     */
    public final void evaluateScript(String script) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new DispatchTask(this, script, 14, false));
    }

    /**
     * When write access to external storage is not yet granted, the permission is requested and a
     * BrowserTask carrying view and viewName is passed along with the request. Otherwise the same
     * pair is handed directly to FragmentPresenter.toObservable.
     */
    public final void runAfterPermission(String view, String viewName) {
        Permission permission = PermissionCache.writeExternalStoragePermission();
        if (!permission.isGranted(this.activity)) {
            RequestHelper helper = new RequestHelper(this.activity);
            helper.addPermission(PermissionCache.writeExternalStoragePermission());
            helper.first = new PermissionOptions();
            helper.requestPermissions(new BrowserTask(this, view, viewName, 13));
            return;
        }

        FragmentPresenter.toObservable(new app.decode.DispatchTask(13, this, view, viewName, false));
    }

    @JavascriptInterface
    public boolean adBlockActived() {
        // Reads the MMKV default store and yields false when the key has never been written; no
        // token is needed.
        return MMKV.defaultMMKV().decodeBool("ADBLOCK_ENABLED", false);
    }

    @JavascriptInterface
    public void addCustomAdRule(String rule) {
        // Takes no token, so any page script with access to the bridge can pass a rule on.
        app.util.AppUtils.saveSplitRecord(rule);
    }

    @JavascriptInterface
    public void addImageRes(String key, String value) {
    }

    @JavascriptInterface
    public void addTagToResource(String baseUrl, String data) {
    }

    @JavascriptInterface
    public String addValueChangeListener(String namespace, String name, String token, String key, String mimeType) {
        // The returned id is the handle that removeValueChangeListener expects. A fresh UUID is
        // made on every call, so registering the same key twice creates two separate entries.
        if (!this.token.equals(token)) {
            return "";
        }
        String uuid = "" + UUID.randomUUID();
        DownloadInfo2 listenInfo = new DownloadInfo2();
        listenInfo.dir = namespace;
        listenInfo.fileName = name;
        listenInfo.downloadUrl = key;
        listenInfo.mimeType = mimeType;
        this.valueListeners.put(uuid, listenInfo);
        return uuid;
    }

    @JavascriptInterface
    public void cookie(String arg1, String arg2, String token, String fun, String json, String data) {
        if (!this.token.equals(token)) {
            return;
        }
        // An empty fun ends the call before the lower-cased, trimmed fun picks one of list, set or
        // delete; any other value is ignored without reply.
        if (TextUtils.isEmpty(fun) || TextUtils.isEmpty(fun)) {
            return;
        }

        if (fun.toLowerCase().trim().equals("list")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String domain = jsonObject.optString("domain");
                if (TextUtils.isEmpty(domain)) {
                    // Without a domain in the JSON, the page URL reported by the host is used in
                    // its place.
                    domain = ((WebBridge)this.host).getUrl();
                }

                // The reply for list is left to the TaskDispatcher holding data; list does not
                // send the immediate acknowledgement that set and delete send.
                TaskDispatcher callback = new TaskDispatcher(this, data, 7, false);
                JsonUtils.runOnMainThread(new PlayerUiTask(25, domain, callback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fun.toLowerCase().trim().equals("set")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String domain = jsonObject.optString("domain");
                if (TextUtils.isEmpty(domain)) {
                    domain = ((WebBridge)this.host).getUrl();
                }

                String name = jsonObject.optString("name");
                String value = jsonObject.optString("value");
                // optDouble returns NaN when expirationDate is absent, and NaN <= 0.0 is false, so
                // a missing date takes the CookieWriter branch. Only an explicit zero or negative
                // value takes CookieSetTask.
                double expiration = jsonObject.optDouble("expirationDate");
                if (expiration <= 0.0) {
                    JsonUtils.runOnMainThread(new CookieSetTask(name, value, domain));
                } else {
                    JsonUtils.runOnMainThread(new CookieWriter(name, value, domain, expiration));
                }

                // data is inserted as it stands into the call, so it must already be a valid
                // JavaScript expression. The acknowledgement is sent after the cookie task has
                // only been queued, not after it has finished.
                String scriptTemplate = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + data + ",1);})()";
                this.evaluateScript(scriptTemplate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fun.toLowerCase().trim().equals("delete")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String domain = jsonObject.optString("domain");
                if (TextUtils.isEmpty(domain)) {
                    domain = ((WebBridge)this.host).getUrl();
                }

                String name = jsonObject.optString("name");
                JsonUtils.runOnMainThread(new PlayerUiTask(24, name, domain));
                String scriptTemplate = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + data + ",1);})()";
                this.evaluateScript(scriptTemplate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void deleteValue(String namespace, String scriptName, String token, String key) {
        if (!this.token.equals(token)) {
            return;
        }

        // Runs synchronously on the bridge thread; mode 0 of ScriptValueSql is the one used for
        // removal here.
        DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, false, true,
                new ScriptValueSql(namespace, scriptName, key, 0));
    }

    @JavascriptInterface
    public void download(String unusedEvent, String unusedTitle, String token, String detailsJson) {
        if (!this.token.equals(token)) {
            return;
        }

        try {
            JSONObject details = new JSONObject(detailsJson);
            String url = details.optString("url");
            String name = details.optString("name");
            JSONObject headersObject = details.optJSONObject("headers");
            String onload = details.optString("onload");
            String onerror = details.optString("onerror");
            String defaultDir = DownloadDefaults.downloadDir;
            // The file name is the md5 of name, an underscore and the current milliseconds,
            // followed by the extension that NetUtils.findExtension derives from name. Downloads
            // sharing a name therefore still get separate files.
            String fileName = NetUtils.md5(name + "_" + System.currentTimeMillis()) + NetUtils.findExtension(name, "");
            // Joined without a separator, so DownloadDefaults.downloadDir must already end with
            // one.
            String path = defaultDir + fileName;
            HttpRequest req = new HttpResponseHandler(url);
            req.timeout = 5000L;
            try {
                HeaderMap headerMap = new HeaderMap();
                // If the details have no headers object, headersObject is null, keys() throws, and
                // the inner catch lets the request go out without custom headers.
                Iterator<String> keys = headersObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headerMap.put(key, headersObject.optString(key));
                }

                req.setHeaders(headerMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // DownloadTask receives the onload and onerror strings together with the target path,
            // so the script is told the outcome from there.
            DownloadTask task = new DownloadTask(this, defaultDir, fileName, onerror, onload, url, name, path);
            req.execute(task);
        } catch (Exception e2) {
            e2.printStackTrace();
            // Reached when detailsJson cannot be parsed, among other failures; the user sees a
            // toast and the script is given no callback.
            AppUtils.showToast(this.activity.getString(R.string.qv));
        }
    }

    @JavascriptInterface
    public void downloadblob(String blobUrl, String value) {
        ((WebBridge)this.host).sendMessage(blobUrl, value);
    }

    @JavascriptInterface
    public String getExtraCss() {
        // A data URL holding CSS that forces text selection and the touch callout back on for
        // common elements, overriding page styles with !important.
        return "data:text/css,html,body,a,div,p,img,textarea{-webkit-touch-callout:text !important;-webkit-user-select:text !important;user-select:text !important;}";
    }

    @JavascriptInterface
    public String getResourceText(String namespace, String name, String token, String resourceName) {
        if (!this.token.equals(token)) {
            return "";
        }

        RoomDatabase database = MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database;
        ScriptDbAction action = new ScriptDbAction(namespace, name, 5);
        // Mode 5 of ScriptDbAction loads every resource row for this namespace and name.
        List resourceEntities = (List) DBUtil.performBlocking(database, true, false, action);
        ArrayList dataUris = new ArrayList();
        Iterator iterator = resourceEntities.iterator();
        while (iterator.hasNext()) {
            ScriptHasResourceEntity res = (ScriptHasResourceEntity)iterator.next();
            dataUris.add(new DataUri(res.resourceName, res.downloadUrl, res.data));
        }

        Iterator iterator2 = dataUris.iterator();
        while (iterator2.hasNext()) {
            DataUri dataUri = (DataUri)iterator2.next();
            String url = dataUri.url;
            String payload = dataUri.payload;
            // The first entry whose url equals resourceName decides the result, and later
            // duplicates are never examined.
            if (url.equals(resourceName)) {
                // Resources kept in .cache files are read from disk
                if (!TextUtils.isEmpty(payload) &&
                        payload.endsWith(".cache")) {
                    String content = BrowserUtils.readFileToString(payload);
                    return content;
                }

                // A payload not ending in .cache is returned as it is, and that includes an empty
                // one.
                return payload;
            }
        }

        // An empty string means no resource matched.
        return "";
    }

    @JavascriptInterface
    public String getResourceURL(String namespace, String name, String token, String resourceName) {
        if (!this.token.equals(token)) {
            return "";
        }

        RoomDatabase database = MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database;
        ScriptDbAction action = new ScriptDbAction(namespace, name, 5);
        List resourceEntities = (List) DBUtil.performBlocking(database, true, false, action);
        ArrayList dataUris = new ArrayList();
        Iterator iterator = resourceEntities.iterator();
        while (iterator.hasNext()) {
            ScriptHasResourceEntity res = (ScriptHasResourceEntity)iterator.next();
            dataUris.add(new DataUri(res.resourceName, res.downloadUrl, res.data));
        }

        Iterator iterator2 = dataUris.iterator();
        while (iterator2.hasNext()) {
            DataUri dataUri = (DataUri)iterator2.next();
            String url = dataUri.url;
            String mimeType = dataUri.mimeType;
            String payload = dataUri.payload;
            if (url.equals(resourceName)) {
                if (!TextUtils.isEmpty(payload) &&
                        payload.endsWith(".cache")) {
                    String content = BrowserUtils.readFileToString(payload);
                    // The content is wrapped as a data URI with the stored MIME type, so the page
                    // can load it directly as a URL.
                    return DataUri.encodeDataUri(mimeType, content);
                }

                return DataUri.encodeDataUri(mimeType, payload);
            }
        }

        return "";
    }

    @JavascriptInterface
    public String getValue(String namespace, String name, String token, String key, String defValue) {
        if (!this.token.equals(token)) {
            return "";
        }

        String value = (String) DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database,
                true, false, new ScriptValueSql(namespace, name, key, 2));
        // Examples: a stored null with defValue "x" returns "x"; stored "y" returns "y" whatever
        // the default; null with a null default returns "".
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(defValue)) {
            return defValue;
        }

        return (TextUtils.isEmpty(value) && TextUtils.isEmpty(defValue)) ? "" : value;
    }

    @JavascriptInterface
    public boolean isInMarkAdMode() {
        return false;
    }

    @JavascriptInterface
    public String listValues(String namespace, String name, String token) {
        if (!this.token.equals(token)) {
            // Unlike the other token checks, a mismatch here returns null rather than an empty
            // string.
            return null;
        }

        String[] values = (String[]) ((List) DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database,
                true, false, new ScriptDbAction(namespace, name, 10))).toArray(new String[0]);
        if (values == null || values.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Every value is given a leading comma, and the first one is then cut off: ["a","b"]
        // builds ",a,b" and returns "a,b". The empty case has already returned, so deleteCharAt(0)
        // always has a character to remove.
        for (String value : values) {
            builder.append(",");
            builder.append(value);
        }
        builder.deleteCharAt(0);
        return builder.toString();
    }

    @JavascriptInterface
    public String loadHideElementRule(String url, String format) {
        // No token is checked; an empty URL or a URL with no stored rules returns "".
        if (!TextUtils.isEmpty(url)) {
            List rules = (List) DBUtil.performBlocking((RoomDatabase) AdblockDatabaseHolder.INSTANCE.getDatabase()
                    .getAdblockRuleDao().host, true, false, new BrowserDatabaseQuery(url, 2));
            if (rules == null || rules.size() <= 0) {
                return "";
            }

            // With format "json" the rules come back as a JSON array; any other format produces a
            // style text instead.
            if ("json".equals(format)) {
                return new JSONArray(rules).toString();
            }
            String merged = "";
            // The first rule is taken as it is; after that, merged, a comma and the next rule are
            // passed to a00000o00000o_2.a0O0Oo0O0Oo.
            for (String rule : (List<String>) rules) {
                if (TextUtils.isEmpty(merged)) {
                    merged = rule;
                } else {
                    merged = a00000o00000o_2.a0O0Oo0O0Oo(merged, ",", rule);
                }
            }
            // The joined rules are passed on between the "###-style-###" marker and a display:none
            // declaration.
            return a00000o00000o_2.a00Ooo00Ooo("###-style-###", merged, "{display:none !important;}");
        }

        return "";
    }

    @JavascriptInterface
    public void log(String namespace, String name, String token, String data) {
        // The comparison result is discarded, and nothing is recorded in either case.
        this.token.equals(token);
    }

    @JavascriptInterface
    public void notification(String text, String timeout, String token, String alert) {
        if (!this.token.equals(token)) {
            return;
        }
        // Title and message are taken from the helper built around alert, while text and timeout
        // are not read at all.
        NotificationViewHelper tip = new NotificationViewHelper(this.activity, this.webView, alert);
        String overlay = (String) tip.overlay;
        String title = (String) tip.title;
        // When both title and message are empty, no dialog is shown.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(overlay)) {
            MessageDialog dg = MessageDialog.build();
            if (!TextUtils.isEmpty(title)) {
                dg.setTitle(title);
                dg.refreshUI();
            }
            if (!TextUtils.isEmpty(overlay)) {
                dg.setMessage(overlay);
                dg.refreshUI();
            }
            // Each setter is followed by refreshUI. The buttons read OK and Cancel, and their
            // listeners pass 1 and 0 respectively to the helper.
            dg.setOkButton("确定");
            dg.refreshUI();
            dg.setCancelButton("取消");
            dg.refreshUI();
            dg.setOkButtonClickListener(new DialogClickListener(tip, 1));
            dg.setCancelButtonClickListener(new DialogClickListener(tip, 0));
            dg.show();
        }
    }

    @JavascriptInterface
    public String notifyHasVideoTag(String token) {
        // Returns an empty string whatever token is given.
        return "";
    }

    @JavascriptInterface
    public void openInTab(String unused0, String unused1, String token, String url, String propsJson) {
        if (!this.token.equals(token)) {
            return;
        }

        boolean active;
        try {
            try {
                // A missing key or an unparsable propsJson raises JSONException, and the tab then
                // opens in the background.
                active = new JSONObject(propsJson).getBoolean("active");
            } catch (JSONException ex) {
                ex.printStackTrace();
                active = false;
            }
        } catch (Throwable t) {
            // The tab is still opened when the options cannot be read
            if (UrlUtils.isWebUrl(url)) {
                this.activity.runOnUiThread(new OpenTabTask(this, url, false));
            }
            // For any other error the tab is still opened in the background before the error is
            // rethrown to the caller.
            throw t;
        }
        // Only URLs that UrlUtils.isWebUrl accepts are opened; anything else is dropped without
        // reply.
        if (UrlUtils.isWebUrl(url)) {
            this.activity.runOnUiThread(new OpenTabTask(this, url, active));
        }
    }

    @JavascriptInterface
    public String registerMenuCommand(String source, String label, String token, String accessKey, String callbackToken) {
        if (!this.token.equals(token)) {
            return "";
        }

        // The id is the current time in milliseconds, so two commands registered within the same
        // millisecond receive the same id.
        String menuId = "" + System.currentTimeMillis();
        BrowserItem menu = new BrowserItem();
        menu.source = source;
        menu.label = label;
        menu.id = menuId;
        menu.callback = callbackToken;
        menu.accessKey = accessKey;
        ((WebBridge)this.host).onMessage(menu);
        return menuId;
    }

    @JavascriptInterface
    public void removeValueChangeListener(String unused0, String unused1, String token, String key) {
        if (!this.token.equals(token)) {
            return;
        }

        // The key is the UUID handed out by addValueChangeListener; an empty key is ignored, and
        // an unknown one leaves the map unchanged.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        this.valueListeners.remove(key);
    }

    @JavascriptInterface
    public void saveSource(String source) {
    }

    @JavascriptInterface
    public void setClipboard(String unused0, String unused1, String token, String payloadJson) {
        if (!this.token.equals(token)) {
            return;
        }

        try {
            JSONObject payload = new JSONObject(payloadJson);
            String data = payload.optString("data");
            String callbackData = payload.optString("cb");
            if (!TextUtils.isEmpty(data)) {
                // The copied text also serves as the clip label.
                AppUtils.copyToClipboard(this.activity, data, data);
            }

            if (!TextUtils.isEmpty(callbackData)) {
                // The cb value replaces the placeholder as it stands, and the acknowledgement is
                // sent only when cb is present.
                String scriptTemplate = "javascript: (function() { window.wrappedJSObject.receiveMsg(${data},1);})()";
                scriptTemplate = scriptTemplate.replace("${data}", callbackData);
                this.evaluateScript(scriptTemplate);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setHitElementMarkable() {
    }

    @JavascriptInterface
    public void setValue(String namespace, String name, String token, String key, String value) {
        if (!this.token.equals(token)) {
            return;
        }

        // The write is handed to FragmentPresenter.toObservable wrapped in a RequestHelper, rather
        // than run through DBUtil.performBlocking as deleteValue does.
        FragmentPresenter.toObservable(new RequestHelper(this, namespace, name, key, value));
    }

    @JavascriptInterface
    public void unregisterMenuCommand(String unused0, String unused1, String token, String item) {
        if (!this.token.equals(token)) {
            return;
        }

        ((WebBridge)this.host).evaluateScript(item);
    }

    @JavascriptInterface
    public void xmlHttpRequest(String unused0, String unused1, String token, String propsJson) {
        if (!this.token.equals(token)) {
            return;
        }

        // XhrRequest parses propsJson into url, method, headers and data; without a url the call
        // ends and the script gets no callback.
        XhrRequest req = new XhrRequest(this.activity, this.webView, propsJson);
        String url = req.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A request with no method is sent the same way as a GET.
        if (TextUtils.isEmpty(req.method)) {
            req.send();
            return;
        }

        // Lower-casing lets "POST" and "Get" match the comparisons below.
        req.method = req.method.toLowerCase();
        if ("post".equals(req.method)) {
            PostRequest request = new PostRequest(url);
            if (req.headers != null && req.headers.length() > 0) {
                request.setHeaders(req.buildHeaders());
            }

            String data = req.data;
            if (!TextUtils.isEmpty(data)) {
                JSONArray array = null;
                try {
                    array = new JSONArray(data);
                } catch (JSONException ignored) {
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                } catch (JSONException ignored) {
                }
                // A body that parses as a non-empty JSON array or object is sent as JSON, and
                // anything else as raw. For example, '{"a":1}' is sent as JSON, while "[]" and
                // "a=1&b=2" are sent raw.
                if (array != null && array.length() > 0) {
                    request.body = data;
                    request.contentType = ContentTypes.JSON;
                } else if (object != null && object.length() > 0) {
                    request.body = data;
                    request.contentType = ContentTypes.JSON;
                } else {
                    request.body = data;
                    request.contentType = ContentTypes.RAW;
                }
            }

            // The callback reports the POST outcome to the page through the same XhrRequest.
            request.execute(new WebCallback(0, req));
            return;
        }

        if ("get".equals(req.method)) {
            req.send();
            return;
        }
        // A method that the bridge does not send is reported to the script as an error.
        new WebCallback(0, req).onFailure(null);
    }

    @JavascriptInterface
    public void log(String message) {
    }
}
