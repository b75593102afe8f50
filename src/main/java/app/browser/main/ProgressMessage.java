/*
 * Carries the DownloadInfo2 that postProgress sends as a Handler message's obj.
 */
package app.browser.main;

import app.download.serial.DownloadInfo2;

public final class ProgressMessage {
    public DownloadInfo2 task;
}
