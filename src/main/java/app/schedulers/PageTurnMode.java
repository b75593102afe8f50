package app.schedulers;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import disposable.DisposableItem;

/**
 * A scheduler: create() gives a Worker that runs the tasks given to it one after the other, in
 * order, on the scheduler's threads.
 */
public abstract class PageTurnMode {

    public abstract Worker create();

    /**
     * A scheduler whose workers run their tasks on the executor.
     */
    public static PageTurnMode from(final Executor executor) {
        return new PageTurnMode() {
            @Override
            public Worker create() {
                return new Worker(executor);
            }
        };
    }

    /**
     * Runs its tasks in order on the executor, one at a time; after dispose, tasks not yet run
     * are dropped.
     */
    public static class Worker implements DisposableItem {
        public final Executor executor;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private boolean running;
        private volatile boolean disposed;

        public Worker(Executor executor) {
            this.executor = executor;
        }

        public void schedule(Runnable task) {
            if (disposed) {
                return;
            }
            synchronized (this) {
                queue.add(task);
                if (running) {
                    return;
                }
                running = true;
            }
            executor.execute(this::drain);
        }

        private void drain() {
            while (true) {
                Runnable task;
                synchronized (this) {
                    task = queue.poll();
                    if (task == null || disposed) {
                        queue.clear();
                        running = false;
                        return;
                    }
                }
                task.run();
            }
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
