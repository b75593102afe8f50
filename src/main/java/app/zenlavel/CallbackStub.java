package app.zenlavel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

import java.util.HashMap;

import webview.executor.IWebViewExecutorCallback;

import app.reader.text.ChapterRequest;
import app.reader.text.ContentCallback;

/**
 * Local Binder implementation of the executor callback. The descriptor string must match the one
 * the sending side writes, or enforceInterface rejects the call.
 */
public final class CallbackStub extends Binder implements IWebViewExecutorCallback {
    public final ScriptSaver owner;
    public final ChapterRequest listener;

    public CallbackStub(ScriptSaver owner, ChapterRequest chapterRequestActivity) {

        super();
        this.owner = owner;
        this.listener = chapterRequestActivity;
        attachInterface(this, "com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
    }

    @Override
    public final void onStatus(int taskId) {

    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Drops the failed task from the owner's tasks, which must be a HashMap keyed by the task id.
     */
    @Override
    public final void onError(int taskId, String errorMsg) {
        ((HashMap) owner.tasks).remove(Integer.valueOf(taskId));
    }

    @Override
    public final void onSuccess(int taskId, String url) {

    }

    @Override
    public final void onResult(int taskId, String result) {
        final ChapterRequest chapterRequestActivity;
        chapterRequestActivity = this.listener;
        ContentCallback contentCallback = chapterRequestActivity.callback;
        ParseResultReaderModel resultReaderModel = ParseResultReaderModel.parse(result);

        // Only type 2 results that carry a text model are cached under the chapter URL and
        // delivered. Other results deliver nothing, but the task is still removed.
        if (resultReaderModel != null && resultReaderModel.type == 2) {
            ParseResultReaderModel.ReaderTextModel readerTextModel = resultReaderModel.textModel;
            if (readerTextModel != null) {
                //tian jia cidian
                chapterRequestActivity.source.cache.put(chapterRequestActivity.url, readerTextModel);
                contentCallback.onContentLoaded(resultReaderModel.textModel);
            }
        }
        //shan chu jiaoben
        ((HashMap) owner.tasks).remove(Integer.valueOf(taskId));
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Interface checks apply only to the user transaction range, FIRST_CALL_TRANSACTION
        // through LAST_CALL_TRANSACTION.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, which answers with the descriptor.
        if (i == 1598968902) {
            parcel2.writeString("com.pelratia.common_lib.aidl.IWebViewExecutorCallback");
            return true;
        }
        // Codes 1 to 4 map to onStatus, onSuccess, onResult and onError. Their argument order must
        // match the writer.
        switch (i) {
            case 1:
                onStatus(parcel.readInt());
                return true;
            case 2:
                onSuccess(parcel.readInt(), parcel.readString());
                return true;
            case 3:
                onResult(parcel.readInt(), parcel.readString());
                return true;
            case 4:
                onError(parcel.readInt(), parcel.readString());
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
