package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the tasks of a connection.
 */
public final class TaskScheduler {
    public final Executor executor = Executors.newCachedThreadPool();
}
