package app.function;

/**
 * An action with no argument and no result, run once a task completes (a Runnable by another
 * name, so it can be handed to the stream engine's completion slot).
 */
public interface ValueSupplier extends Runnable {
    @Override
    void run();
}
