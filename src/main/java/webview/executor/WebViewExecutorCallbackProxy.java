/*
 * Client-side proxy that turns each callback method into a one-way Binder transaction on remote.
 * Each method fills a pooled Parcel with the interface token, the script id and any string, then
 * transacts with that method's code. remote must be set before any call, and no reply is read.
 */
package webview.executor;

import android.os.RemoteException;

public final class WebViewExecutorCallbackProxy implements IWebViewExecutorCallback {
    public android.os.IBinder remote;

    @Override
    public void onStatus(int scriptId) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
            // The receiving side checks this token, so it must equal the descriptor that side
            // uses.
            data.writeInterfaceToken("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
            data.writeInt(scriptId);
            // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is passed
            // and exceptions thrown on the receiving side do not come back here.
            remote.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally so that the pooled Parcel is returned even when transact throws.
            data.recycle();
        }
    }

    @Override
    public void onResult(int scriptId, String result) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
            data.writeInt(scriptId);
            data.writeString(result);
            // Codes do not follow declaration order: onStatus 1, onSuccess 2, onResult 3, onError
            // 4; the receiver must use the same mapping.
            remote.transact(3, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onSuccess(int scriptId, String message) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
            data.writeInt(scriptId);
            data.writeString(message);
            remote.transact(2, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onError(int scriptId, String error) throws RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
            data.writeInt(scriptId);
            data.writeString(error);
            remote.transact(4, data, null, android.os.IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }
}
