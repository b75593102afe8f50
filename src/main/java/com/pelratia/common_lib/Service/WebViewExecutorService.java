/*
 * An Android bound service that keeps a fixed pool of three worker threads, a concurrent map of
 * loaders keyed by string, and a cache of at most three WebViews held in the payload of a holder
 * that onCreate creates. recycleWebView either queues a WebView in that cache or tears it down
 * when the cache is full. cancelAll marks every loader finished, stops any WebView it holds, and
 * empties the map. onDestroy runs cancelAll, shuts down the executor and destroys every cached
 * WebView. onBind hands out a binder built with this service.
 */
package com.pelratia.common_lib.Service;

import app.permission.DispatchRunnable;
import app.zenlavel.ExecutorBinder;
import app.zenlavel.WebLoader;
import app.browser.history.MultiTaskHolder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebViewExecutorService extends Service {

    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    public final ConcurrentHashMap<String, WebLoader> tasks = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where WebView calls must
     * run.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MultiTaskHolder webViewPool;


    public final ExecutorBinder binder = new ExecutorBinder(this);


    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, webViewPool is null, so recycleWebView and onDestroy leave the cache
        // alone.
        webViewPool = new MultiTaskHolder(this);
    }


  

    /**
     * 取消所有任务
     */
    public final void cancelAll() {
        for (WebLoader loader : tasks.values()) {
            loader.finished = true;
            // 如果 WebLoader 持有 WebView，也可以在服务里调用 webView.stopLoading()
            if (loader.webView != null) {
                loader.webView.stopLoading();
            }
        }
        tasks.clear();
    }


    public final void recycleWebView(WebView webView) {
        // Before onCreate the WebView is neither cached nor destroyed.
        if (webView == null || webViewPool == null) return;

        // The holder's payload field is expected to be a queue of WebView; any other type fails here
        // with ClassCastException.
        @SuppressWarnings("unchecked")
        ConcurrentLinkedQueue<WebView> cachePool =
                (ConcurrentLinkedQueue<WebView>) webViewPool.payload;

        // With two views cached, this one becomes the third; with three cached, it is destroyed
        // instead.
        if (cachePool.size() < 3) {
            cachePool.offer(webView);
            mainHandler.post(new DispatchRunnable(26, webView));
            cachePool.size();
        } else {
            // 超过上限直接销毁
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.destroy();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loaders are marked finished before the executor stops accepting new tasks.
        cancelAll();
        executor.shutdown();
        // 清理WebView池
        if (webViewPool != null) {
            @SuppressWarnings("unchecked")
            ConcurrentLinkedQueue<WebView> cachePool =
                    (ConcurrentLinkedQueue<WebView>) webViewPool.payload;
            for (WebView webView : cachePool) {
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.clearHistory();
                    webView.destroy();
                }
            }
            // Emptying the queue after the destroy loop keeps destroyed views from being handed
            // out again.
            cachePool.clear();
        }
    }
}
