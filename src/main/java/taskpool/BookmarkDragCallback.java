package taskpool;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download executor. After each task, on handler's thread, every listener in pendingList is
 * told; when that was the last running task and none wait, every listener in activeList is told
 * too.
 */
public final class BookmarkDragCallback extends ThreadPoolExecutor {
    public Handler handler;
    public ArrayList<TaskCallback> pendingList;
    public ArrayList<TaskCallback> activeList;

    public BookmarkDragCallback(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                RejectedExecutionHandler rejectedHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, rejectedHandler);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        boolean allDone = getActiveCount() == 1 && getQueue().isEmpty();
        handler.post(() -> {
            for (TaskCallback callback : new ArrayList<>(pendingList)) {
                callback.onExecuted(runnable);
            }
            if (allDone) {
                for (TaskCallback callback : new ArrayList<>(activeList)) {
                    callback.onExecuted(runnable);
                }
            }
        });
    }
}
