package app.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.browser.main.ProgressMessage;
import app.download.serial.DownloadInfo2;

/**
 * Main-thread handler of the download manager: a ProgressMessage from a running DownloadTask
 * refreshes the list row bound to that download (its callback), if any.
 */
public final class ProgressHandler extends Handler {
    public final int kind;

    public ProgressHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof ProgressMessage) {
            DownloadInfo2 task = ((ProgressMessage) msg.obj).task;
            if (task != null && task.callback != null) {
                task.callback.refreshIfSame(task);
            }
        }
    }
}
