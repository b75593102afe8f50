package app.zenlavel;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelratia.common_lib.Service.WebViewExecutorService;

import java.io.File;

import app.util2.AppUtils;

import webview.executor.IWebViewExecutorCallback;

/**
 * Drives one page load plus one script evaluation per instance. finished ensures the result and
 * cleanup happen at most once, and loaded ensures onSuccess fires only for the first
 * onPageFinished.
 */
public final class WebLoader extends WebViewClient {
    public WebView webView;

    public final void load() {
        // A missing WebView or an already finished task is reported as an error, which also runs
        // cleanup.
        if (webView == null || finished) {
            fail("WebView is null or task cancelled");
            return;
        }
        try {
            IWebViewExecutorCallback iWebViewExecutorCallback = callback;
            if (iWebViewExecutorCallback != null) {
                try {
                    iWebViewExecutorCallback.onStatus(id);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // transmittalMode is JSON that is converted into the extra HTTP headers map that
            // loadUrl accepts.
            webView.loadUrl(url, AppUtils.jsonToMap(transmittalMode));
        } catch (Exception e2) {
            e2.getMessage();
            fail(e2.getMessage());
        }
    }

    /**
     * Callback exceptions are swallowed so the WebView is always returned to the pool and the task
     * entry is always removed.
     */
    public final void fail(String str) {
        int i = id;
        IWebViewExecutorCallback iWebViewExecutorCallback = callback;
        if (iWebViewExecutorCallback != null) {
            try {
                iWebViewExecutorCallback.onError(i, str);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        this.service.recycleWebView(this.webView);
        this.service.tasks.remove(String.valueOf(i));
    }

    public final void attachWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Below API 28 the database and geolocation paths are pointed at a folder under the app's
        // files directory, and the folder is created if it does not exist.
        if (Build.VERSION.SDK_INT < 28) {
            String str = this.webView.getContext().getFilesDir().getAbsolutePath() + "/webview_webview";
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            settings.setGeolocationDatabasePath(str);
            settings.setDatabasePath(str);
        }
        String userAgent = this.userAgent;
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(userAgent);
        }
        // Registering this loader as the client is what makes onPageFinished reach it.
        webView.setWebViewClient(this);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // Pages can report finishing more than once. Only the first report counts, and nothing
        // counts once the task is finished.
        if (this.finished || this.loaded) {
            return;
        }
        this.loaded = true;
        int i = this.id;
        IWebViewExecutorCallback iWebViewExecutorCallback = this.callback;
        if (iWebViewExecutorCallback != null) {
            try {
                iWebViewExecutorCallback.onSuccess(i, str);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Checked again because cleanup may have run during the onSuccess call.
        if (this.webView == null || this.finished) {
            return;
        }
        try {
            // The script runs only after the page has finished loading. The finished flag means
            // only the first result is delivered before the WebView is recycled and the task
            // removed.
            this.webView.evaluateJavascript(this.script, value -> {
                if (!finished) {
                    finished = true;
                    if (callback != null) {
                        try {
                            callback.onResult(i, value);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    service.recycleWebView(this.webView);
                    service.tasks.remove(String.valueOf(i));
                }
            });
        } catch (Exception e2) {
            e2.getMessage();
            fail(e2.getMessage());
        }
    }

    public final int id;
    public final String url;
    public final String script;
    public final String userAgent;
    public final IWebViewExecutorCallback callback;
    public final WebViewExecutorService service;
    public final String transmittalMode;
    public boolean finished = false;
    public boolean loaded = false;

    public WebLoader(int i, String str, String transmittalMode, String script, String userAgent, IWebViewExecutorCallback iWebViewExecutorCallback, WebViewExecutorService webViewExecutorService) {

        this.id = i;
        this.url = str;
        this.script = script;
        this.userAgent = userAgent;
        this.callback = iWebViewExecutorCallback;
        this.service = webViewExecutorService;
        this.transmittalMode = transmittalMode;
    }
}
