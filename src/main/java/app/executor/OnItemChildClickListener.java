package app.executor;

import download.convert.DownloadConverter;

/**
 * One progress report of a user-script file download (userscript.bridge.DownloadTask), run on the
 * main thread: bytes written so far, total length and bytes per second. DownloadConverter has no
 * progress listener, so nothing beyond these values is updated.
 */
public final class OnItemChildClickListener implements Runnable {
    public final DownloadConverter request;
    public final long currentSize;
    public final long totalSize;
    public final long speed;

    public OnItemChildClickListener(DownloadConverter request, long currentSize, long totalSize, long speed) {
        this.request = request;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    @Override
    public void run() {
    }
}
