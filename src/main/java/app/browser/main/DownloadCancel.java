package app.browser.main;

import app.download.serial.DownloadInfo2;
import taskpool.BookmarkDragCallback;
import taskpool.TaskCallback;

/**
 * Removes a cancelled download once the executor has no task running: deletes its record (and
 * its files when deleteFiles is set), then unregisters itself.
 */
public final class DownloadCancel implements TaskCallback {
    public final BrowserTask manager;
    public final DownloadInfo2 record;
    public final String url;
    public final boolean deleteFiles;

    public DownloadCancel(BrowserTask manager, DownloadInfo2 record, String url, boolean deleteFiles) {
        this.manager = manager;
        this.record = record;
        this.url = url;
        this.deleteFiles = deleteFiles;
    }

    @Override
    public void onExecuted(Runnable runnable) {
        manager.deleteRecordFiles(url, deleteFiles, record);
        BookmarkDragCallback executor = ((ExecutorHolder) manager.owner).getExecutor();
        executor.activeList.remove(this);
    }
}
