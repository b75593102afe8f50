package app.browser.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Schedulers of the event bus: io() runs work on a shared background pool.
 */
public final class EventBus {
    private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "event-io");
        thread.setDaemon(true);
        return thread;
    });

    private EventBus() {
    }

    public static Executor io() {
        return IO;
    }

    /**
     * Runs the handler's stop() on the io pool.
     */
    public static void post(final app.browser.main3.ActionHandler handler) {
        IO.execute(handler::stop);
    }

    public static void post(final app.stop.StopCallback handler) {
        IO.execute(handler::stop);
    }

    /**
     * MultiTaskDispatcher is both an ActionHandler and a StopCallback: its stop() on the io pool.
     */
    public static void post(final app.browser.main3.MultiTaskDispatcher handler) {
        IO.execute(handler::stop);
    }
}
