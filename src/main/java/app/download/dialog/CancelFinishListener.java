package app.download.dialog;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

/**
 * Finishes the delete activity when its dialog is cancelled by back press or an outside touch, so
 * the activity never stays open after the dialog is gone.
 */
public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final DownloadTaskDeleteActivity activity;

    public CancelFinishListener(DownloadTaskDeleteActivity downloadTaskDeleteActivity) {
        this.activity = downloadTaskDeleteActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
