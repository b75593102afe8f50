/*
 * Task callback that, once the executor runs the task belonging to its record, removes itself from
 * the executor's pendingList and asks BrowserTask to delete the record's files. The resumable flag
 * and task id are captured at creation and passed on unchanged.
 */
package app.browser.main;

import app.download.serial.DownloadInfo2;

import taskpool.TaskCallback;

public final class ResumableTaskListener implements TaskCallback {
    public final BrowserTask manager;
    public final DownloadInfo2 taskInfo;
    public final String taskId;
    public final boolean resumable;

    public ResumableTaskListener(BrowserTask manager, DownloadInfo2 taskInfo, String taskId, boolean resumable) {
        this.manager = manager;
        this.taskInfo = taskInfo;
        this.taskId = taskId;
        this.resumable = resumable;
    }

    @Override
    public final void onExecuted(Runnable runnable) {
        DownloadInfo2 taskInfo = this.taskInfo;
        // Identity comparison: callbacks for any other runnable are ignored.
        if (runnable == taskInfo.state.task) {
            BrowserTask manager = this.manager;
            ((ExecutorHolder) manager.owner).getExecutor().pendingList.remove(this);
            manager.deleteRecordFiles(this.taskId, this.resumable, taskInfo);
        }
    }
}
