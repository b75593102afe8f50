package app.executor;

/**
 * Writes a future's waiter fields; Waiter() records its thread through the shared helper.
 */
public final class AtomicHelper {
    public static final AtomicHelper helper = new AtomicHelper();

    public void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
