/*
 * Task callback that, once the executor runs the task belonging to its record, removes itself from
 * the executor's pendingList and calls replaceRecordSource with its id.
 */
package app.browser.main;

import app.download.serial.DownloadInfo2;

import taskpool.TaskCallback;

// Replaces the record source once the matching task has run
public final class TaskCompletionListener implements TaskCallback {
    public final BrowserTask manager;
    public final DownloadInfo2 taskInfo;
    public final String taskId;

    public TaskCompletionListener(BrowserTask manager, DownloadInfo2 taskInfo, String taskId) {
        this.manager = manager;
        this.taskInfo = taskInfo;
        this.taskId = taskId;
    }

    @Override
    public final void onExecuted(Runnable runnable) {
        // Identity comparison: the listener acts only for its own record's task.
        if (runnable == taskInfo.state.task) {
            BrowserTask manager = this.manager;
            ((ExecutorHolder) manager.owner).getExecutor().pendingList.remove(this);
            manager.replaceRecordSource(taskId, true);
        }
    }
}
