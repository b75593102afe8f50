package taskpool;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task run once on an executor: worker holds its parameters, callable runs doInBackground
 * with them, task is the future submitted for it, and cancelFlag is set once it is cancelled.
 */
public abstract class BaseTask {
    public volatile boolean executed;
    public final AtomicBoolean cancelFlag = new AtomicBoolean();
    public final Worker worker = new Worker();
    public final Callable<Object> callable = () -> doInBackground(worker.params);
    public ByteArrayResource task;

    protected abstract Object doInBackground(Object[] params) throws Exception;

    public static final class Worker {
        public Object[] params;
    }
}
