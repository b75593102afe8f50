package task;

import app.browser.history.BrowserDataHelper;
import app.browser.main.BrowserTask;
import app.browser.main3.ActionHandler;
import app.download.serial.DownloadInfo2;

/**
 * Download list menu "delete with file": in the background the record is cancelled and removed
 * together with its downloaded files. The helper holds the record first (its url is the key). The
 * kind is kept as the caller passes it.
 */
public final class QueuedCallback implements ActionHandler {
    public final int kind;
    public final BrowserDataHelper helper;

    public QueuedCallback(int kind, BrowserDataHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void stop() {
        BrowserTask.getInstance().removeDownload(((DownloadInfo2) helper.first).url, true);
    }

    @Override
    public void start2() {
    }
}
