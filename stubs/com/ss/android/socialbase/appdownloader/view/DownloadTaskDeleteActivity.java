// Stand-in for the Pangle ad SDK's download-task delete dialog activity
// (com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity): the SDK cannot be had
// here and shows no ads, so it never downloads an app and this activity is never started.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

import com.lorradex.yon.DownloadInfo;

public class DownloadTaskDeleteActivity extends Activity {

    /**
     * Deletes the SDK download task shown at position; with no SDK downloads there is none.
     */
    public static void a00000o00000o(DownloadTaskDeleteActivity activity, DownloadInfo info, int position) {
    }
}
