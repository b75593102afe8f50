package task;

/**
 * Lets long background work ask whether it is still wanted.
 */
public interface TaskHandle {
    boolean isCancelled();

    /**
     * Reports that the work is done with this result; handles whose owner completes on its own
     * (CallbackWrapper) need not be told.
     */
    default void complete(Object result) {
    }
}
