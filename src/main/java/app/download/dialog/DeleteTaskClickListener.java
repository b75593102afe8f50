package app.download.dialog;

import app.ui.task.ActionRunnable;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lorradex.juy.Downloader;
import com.lorradex.yon.DownloadInfo;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

/**
 * Click handler for the delete dialog. Mode 0 and every other mode give isDeleteFile opposite
 * meanings, and every path finishes the activity afterwards.
 */
public final class DeleteTaskClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DownloadTaskDeleteActivity activity;
    public final DownloadInfo downloadInfo;
    public final boolean isDeleteFile;
    public final int position;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                if (this.isDeleteFile) {
                    DownloadTaskDeleteActivity.a00000o00000o(this.activity, this.downloadInfo, this.position);
                }
                this.activity.finish();
                return;
            default:
                if (this.isDeleteFile) {
                    this.downloadInfo.setOnlyWifi(true);
                    Downloader.getInstance(this.activity).pause(this.downloadInfo.getId());
                    // The follow-up is posted to the main thread 100 ms after the pause is
                    // requested instead of running right away.
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(25, this), 100L);
                } else {
                    DownloadTaskDeleteActivity.a00000o00000o(this.activity, this.downloadInfo, this.position);
                }
                this.activity.finish();
                return;
        }
    }

    public DeleteTaskClickListener(DownloadTaskDeleteActivity downloadTaskDeleteActivity, boolean z, DownloadInfo downloadInfo, int i, int mode) {
        this.mode = mode;
        this.activity = downloadTaskDeleteActivity;
        this.isDeleteFile = z;
        this.downloadInfo = downloadInfo;
        this.position = i;
    }
}
