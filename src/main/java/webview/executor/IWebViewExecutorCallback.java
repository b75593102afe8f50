/*
 * Binder callback that reports status, result, success or error for a script id; the proxy sends
 * each as a one-way transaction.
 */
package webview.executor;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWebViewExecutorCallback extends IInterface {
   void onStatus(int scriptId) throws RemoteException;
   void onResult(int scriptId, String result) throws RemoteException;
   void onSuccess(int scriptId, String message) throws RemoteException;
   void onError(int scriptId, String error) throws RemoteException;
}
