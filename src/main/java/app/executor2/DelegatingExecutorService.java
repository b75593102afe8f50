/*
 * Presents a ThreadPoolExecutor as a plain ExecutorService by forwarding every call, toString
 * included, straight to the wrapped pool with the same arguments. Results and exceptions come back
 * unchanged. No work is queued, counted or changed on the way through. Lifecycle calls such as
 * shutdown act on the pool itself, so they also affect any other holder of that pool.
 */
package app.executor2;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Set once when the class is initialized to TimeUnit.SECONDS.toMillis(10), which is 10000
     * milliseconds. Nothing in this class reads it.
     */
    public static final long KEEP_ALIVE_MILLIS;
    public static volatile int poolIndex;
    /**
     * The pool that receives every forwarded call. It is public and final, so callers can also
     * reach it directly and bypass the wrapper.
     */
    public final ThreadPoolExecutor delegate;

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, timeUnit);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.delegate.invokeAll(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(collection);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        // Stops the shared pool from taking new tasks. Work already queued still runs, and
        // awaitTermination waits on the same pool.
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Callable callable) {
        return this.delegate.submit(callable);
    }

    /**
     * Reports the pool's own description, which ThreadPoolExecutor fills with its state and
     * counts.
     */
    public final String toString() {
        return this.delegate.toString();
    }

    static {
        KEEP_ALIVE_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    }

    /**
     * The pool is stored as given, with no null check. A null pool only fails later, with a
     * NullPointerException on the first forwarded call.
     */
    public DelegatingExecutorService(ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = threadPoolExecutor;
    }

    @Override // java.util.concurrent.ExecutorService
    public final List invokeAll(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.invokeAll(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(collection, timeout, timeUnit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable, Object result) {
        return this.delegate.submit(runnable, result);
    }
}
