package app.dispatch;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.schedulers.PageTurnMode;

/**
 * The background schedulers: io for blocking work (database, files, network), defaultScheduler
 * for computation.
 */
public final class Dispatchers {
    public static final PageTurnMode io = PageTurnMode.from(Executors.newCachedThreadPool(threads("io")));
    public static final PageTurnMode defaultScheduler = PageTurnMode.from(
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), threads("computation")));

    private Dispatchers() {
    }

    private static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
