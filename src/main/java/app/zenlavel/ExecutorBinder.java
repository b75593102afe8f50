package app.zenlavel;

import android.os.Binder;
import android.os.IBinder;

import com.pelratia.common_lib.Service.WebViewExecutorService;

import java.util.concurrent.atomic.AtomicInteger;

import webview.executor.IWebViewExecutor;
import webview.executor.IWebViewExecutorCallback;

/**
 * What WebViewExecutorService hands to bound clients: each execute() becomes a ServiceTask that
 * loads sourceUrl (extra headers as JSON in target, user agent in templateId) and then evaluates
 * the script in scriptType, reporting to the callback under a new id.
 */
public final class ExecutorBinder extends Binder implements IWebViewExecutor {
    public final WebViewExecutorService service;
    public final AtomicInteger ids = new AtomicInteger(0);

    public ExecutorBinder(WebViewExecutorService service) {
        this.service = service;
    }

    @Override
    public void execute(String scriptType, String templateId, String sourceUrl, String target, IWebViewExecutorCallback callback) {
        new ServiceTask(this, ids.incrementAndGet(), sourceUrl, target, scriptType, templateId, callback, 1).run();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
