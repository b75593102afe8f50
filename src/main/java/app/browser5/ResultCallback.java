/*
 * Single-method callback that hands over one DownloadInfo2 result.
 */
package app.browser5;

import app.download.serial.DownloadInfo2;

public interface ResultCallback {
    void onResult(DownloadInfo2 result);
}
