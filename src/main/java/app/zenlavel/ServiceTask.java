package app.zenlavel;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.webkit.WebView;

import com.pelratia.common_lib.Service.WebViewExecutorService;

import java.util.concurrent.ConcurrentLinkedQueue;

import webview.executor.IWebViewExecutorCallback;

import app.browser.history.MultiTaskHolder;

/**
 * Mode 0 runs on the service handler: it builds a WebLoader, takes a WebView from the pool and
 * starts loading. Any other mode treats target as an ExecutorBinder and reposts itself as mode 0,
 * so all WebView work happens on that handler's thread.
 */
public final class ServiceTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int id;
    public final String url;
    public final String transmittalMode;
    public final String script;
    public final String userAgent;
    public final IWebViewExecutorCallback callback;

    public ServiceTask(Object target, int i, String str, String transmittalMode, String script,
                String userAgent, IWebViewExecutorCallback iWebViewExecutorCallback, int mode) {
        this.mode = mode;
        this.target = target;
        this.id = i;
        this.url = str;
        this.transmittalMode = transmittalMode;
        this.script = script;
        this.userAgent = userAgent;
        this.callback = iWebViewExecutorCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                WebViewExecutorService webViewExecutorService = (WebViewExecutorService) this.target;
                Handler handler = WebViewExecutorService.mainHandler;
                final WebLoader loadTask = new WebLoader(this.id, this.url, this.transmittalMode, this.script, this.userAgent, this.callback, webViewExecutorService);
                // The loader is registered under its id before loading, so the completion and
                // failure paths can remove it by the same id.
                webViewExecutorService.tasks.put(String.valueOf(this.id), loadTask);
                try {
                    MultiTaskHolder webViewPool = webViewExecutorService.webViewPool;

                    ConcurrentLinkedQueue<WebView> queue = (ConcurrentLinkedQueue<WebView>) webViewPool.payload;

                    // Reuses a pooled WebView when one is available. Otherwise it creates one with
                    // the pool's context.
                    WebView webView = queue.poll();
                    if (webView != null) {
                        queue.size();
                    }else {
                        webView = new WebView ((Context)webViewPool.value);
                    }

                    loadTask.attachWebView(webView);
                    loadTask.load();
                } catch (Exception e) {
                    IWebViewExecutorCallback iWebViewExecutorCallback = this.callback;
                    if (iWebViewExecutorCallback != null) {
                        try {
                            iWebViewExecutorCallback.onError(this.id, e.getMessage().toString());
                        } catch (RemoteException e2) {
                            e.getMessage();
                        }
                    }
                }
                return;
            }
            default: {
                WebViewExecutorService webViewExecutorService = ((ExecutorBinder) this.target).service;
                WebViewExecutorService.mainHandler.post(new ServiceTask(webViewExecutorService, this.id,
                        this.url, this.transmittalMode, this.script, this.userAgent, this.callback, 0));
                return;
            }
        }
    }
}
