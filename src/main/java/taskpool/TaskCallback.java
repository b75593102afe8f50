package taskpool;

/**
 * Told by the download executor after it has run a task.
 */
public interface TaskCallback {
    void onExecuted(Runnable runnable);
}
