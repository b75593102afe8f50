/*
 * Binder interface whose execute call takes script details and a callback that later receives the
 * outcome.
 */
package webview.executor;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWebViewExecutor extends IInterface {
    void execute(String scriptType, String templateId, String sourceUrl, String target, IWebViewExecutorCallback callback) throws RemoteException;
}
