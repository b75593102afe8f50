package downloadtask;

import java.util.concurrent.CopyOnWriteArrayList;

import download.DownloadListener;

/**
 * A download in the pool: its listeners, stopped by stop().
 */
public class DownloadTask {
    public final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean stopped;

    public void stop() {
        stopped = true;
    }
}
