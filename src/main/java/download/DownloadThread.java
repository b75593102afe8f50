package download;

/**
 * The thread that runs one download job; running is cleared to stop it.
 */
public class DownloadThread extends Thread {
    public volatile boolean running;
    public Runnable job;

    @Override
    public void run() {
        Runnable current = job;
        if (running && current != null) {
            current.run();
        }
    }
}
