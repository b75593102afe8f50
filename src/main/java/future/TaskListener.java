package future;

import java.util.concurrent.Executor;

/** One listener of a ListenableTask: a task and its executor, linked to the next listener. */
public class TaskListener {
    public final Runnable task;
    public final Executor executor;
    public TaskListener next;

    public TaskListener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
