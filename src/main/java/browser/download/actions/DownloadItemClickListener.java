/*
 * Handles taps on download-list rows; the int type chooses between opening a file and controlling
 * a download. Both branches read the row's DownloadInfo2 from the owner's adapter by position and
 * branch on its retryCount field as a status. Opening a file routes by MIME type to the in-app
 * player, to the local HTML viewer, or to another app through a FileProvider content URI. Control
 * taps call the BrowserTask singleton to cancel a task, replace a record source, or cancel and
 * then queue a TaskCompletionListener on the owner's executor.
 */
package browser.download.actions;

import app.recycler.listener.ItemClickListener;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.LocalPageManager;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

import java.io.File;

import app.util2.AppUtils;

import app.browser.main.ExecutorHolder;
import app.browser.main.BrowserTask;
import app.browser.main.TaskCompletionListener;

import app.download.serial.DownloadInfo2;

import app.download.net.NetUtils;

import taskpool.BookmarkDragCallback;

public final class DownloadItemClickListener implements ItemClickListener {
    /**
     * 0 means the row tap that opens a file; any other value means the control button.
     */
    public final int type;
    public final DownloadListFragment owner;

    public DownloadItemClickListener(DownloadListFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        DownloadInfo2 info;
        switch (this.type) {
            case 0: {
                // 列表项点击（下载记录项）
                DownloadListFragment owner1 = this.owner;
                info = owner1.adapter.getItems().get(i);
                // Only rows whose retryCount is 4 react to a tap; rows with any other value do
                // nothing.
                if (info.retryCount == 4) {
                    ActivityRef activityRef = (ActivityRef) owner1.view;
                    owner1.adapter.getItems();
                    MainDownloadListActivity activity = (MainDownloadListActivity) activityRef;
                    // A MIME type containing video or audio opens PlayerActivity with an empty
                    // last argument, one containing html opens LocalPageManager and shows a toast,
                    // and anything else goes to an external app; for example, a path whose type is
                    // video/mp4 opens the player.
                    if (!NetUtils.getMimeType(info.filePath).contains("video")
                            && !NetUtils.getMimeType(info.filePath).contains("audio")) {
                        if (NetUtils.getMimeType(info.filePath).contains("html")) {
                            LocalPageManager.openHtmlFile(info.filePath);
                            AppUtils.showToast(activity.getResources().getString(R.string.nt));
                        } else {
                            // 交给系统中能处理该类型的应用打开
                            String filePath = info.filePath;
                            String packageName = activity.getPackageName();
                            Intent intent = new Intent();
                            File file = new File(filePath);
                            intent.setAction("android.intent.action.VIEW");
                            intent.setFlags(268435456);
                            intent.setFlags(1);
                            // The file is exposed as a content URI under the authority packageName
                            // plus .fileprovider, and its type comes from AppUtils.getMimeType on
                            // the file name, not from the NetUtils lookup above.
                            intent.setDataAndType(FileProvider.getUriForFile(activity,
                                    packageName + ".fileprovider", file), AppUtils.getMimeType(file.getName()));
                            // The intent is started only when some activity resolves it; with no
                            // handler the tap does nothing, instead of startActivity throwing
                            // ActivityNotFoundException.
                            if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
                                activity.startActivity(intent, null);
                            }
                        }
                    } else {
                        PlayerActivity.start(activity, info.filePath, info.fileName, "");
                    }
                }
                break;
            }
            default: {
                // 下载列表控制按钮点击
                info = this.owner.adapter.getItems().get(i);
                // Status 1 or 2 cancels the task by URL, 3 calls replaceRecordSource with false,
                // and 5 takes the branch below; every other status, including 4, is ignored.
                int status = info.retryCount;
                if ((status == 1) || (status == 2)) {
                    BrowserTask task1 = BrowserTask.getInstance();
                    task1.cancelTask(info.url);
                } else if (status == 3) {
                    BrowserTask.getInstance().replaceRecordSource(info.url, false);
                } else if (status == 5) {
                    BrowserTask task = BrowserTask.getInstance();
                    // This holds the row's URL, which is the key for the record lookup and for the
                    // cancel and replace calls.
                    String filePath = info.url;
                    DownloadInfo2 record = task.findRecord(filePath);
                    // If the stored record exists and has status 2, the task is cancelled and a
                    // TaskCompletionListener is appended to the executor's pendingList, with no
                    // immediate replace. Otherwise, including when no record is found, the task is
                    // cancelled and replaceRecordSource runs with true.
                    if ((record != null) && (record.retryCount == 2)) {
                        // 先取消，再排队一个完成回调
                        task.cancelTask(filePath);
                        // Requires task.owner to be an ExecutorHolder.
                        BookmarkDragCallback listenerQueue = ((ExecutorHolder) task.owner).getExecutor();
                        TaskCompletionListener completionListener =
                                new TaskCompletionListener(task, record, filePath);
                        listenerQueue.pendingList.add(completionListener);
                    } else {
                        task.cancelTask(filePath);
                        task.replaceRecordSource(filePath, true);
                    }
                }
                break;
            }
        }
    }
}
