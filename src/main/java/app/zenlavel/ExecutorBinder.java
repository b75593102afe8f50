package app.zenlavel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelratia.common_lib.Service.WebViewExecutorService;

import java.util.concurrent.atomic.AtomicInteger;

import webview.executor.IWebViewExecutor;
import webview.executor.IWebViewExecutorCallback;
import webview.executor.WebViewExecutorCallbackProxy;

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

    /**
     * The call as WebViewExecutorProxy writes it (transaction 1): the page URL, the user agent, the
     * script, the extra headers as JSON, then the callback's binder.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.pelratia.common_lib.aidl.IWebViewExecutorService");
        String url = data.readString();
        String userAgent = data.readString();
        String script = data.readString();
        String headers = data.readString();
        IBinder binder = data.readStrongBinder();
        IInterface local = binder == null ? null : binder.queryLocalInterface("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
        IWebViewExecutorCallback callback = local instanceof IWebViewExecutorCallback ? (IWebViewExecutorCallback) local : null;
        if (callback == null && binder != null) {
            WebViewExecutorCallbackProxy remote = new WebViewExecutorCallbackProxy();
            remote.remote = binder;
            callback = remote;
        }
        execute(script, userAgent, url, headers, callback);
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
