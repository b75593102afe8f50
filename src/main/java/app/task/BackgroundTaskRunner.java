package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background housekeeping tasks on daemon threads; shared is the one instance.
 */
public final class BackgroundTaskRunner {
    public static final BackgroundTaskRunner shared = new BackgroundTaskRunner();

    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background-task");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
