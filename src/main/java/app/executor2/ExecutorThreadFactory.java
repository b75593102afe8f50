/*
 * Creates each pool thread as an EventBus that wraps the given runnable. No name, priority or
 * daemon flag is set here.
 */
package app.executor2;

import app.browser.task.EventBus;

import java.util.concurrent.ThreadFactory;

public final class ExecutorThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new EventBus(runnable);
    }
}
