/*
 * Pairs one download task with the views of its row so that an update can redraw that row.
 * refreshIfSame compares the incoming task with the stored one and, on a match, hands all five
 * views and the task to ActivityAdapterDownloadList.updateTaskViews.
 */
package app.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelratia.common_lib.Widget.HorizontalProgressBarWithNumber;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterDownloadList;

import app.download.serial.DownloadInfo2;

public final class DownloadItemHolder {
    public final DownloadInfo2 item;
    public final TextView nameView;
    public final HorizontalProgressBarWithNumber progressBar;
    public final ImageView iconView;
    public final TextView sizeView;
    public final TextView statusView;

    public DownloadItemHolder(ActivityAdapterDownloadList activityAdapterDownloadList, DownloadInfo2 info, TextView name, HorizontalProgressBarWithNumber progress, ImageView status, TextView size, TextView statusText) {
        this.item = info;
        this.nameView = name;
        this.progressBar = progress;
        // The ImageView passed as the status parameter is stored here as iconView and passed on in
        // that slot.
        this.iconView = status;
        this.sizeView = size;
        this.statusView = statusText;
    }

    public void refreshIfSame(DownloadInfo2 updatedTask) {
        // The comparison is by reference, so the update must be the same DownloadInfo2 instance;
        // an equal copy leaves the row unchanged.
        if (updatedTask == this.item) {
            ActivityAdapterDownloadList.updateTaskViews(this.nameView, this.progressBar, this.iconView, this.sizeView, this.statusView, this.item);
        }
    }
}
