/*
 * Base class for queued Runnables that records each task's submission time and its SettingsEntry.
 */
package dispatch;

public abstract class QueuedTask implements Runnable {
    public long submissionTime;
    public SettingsEntry taskContext;


    public QueuedTask(long submissionTime, SettingsEntry taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
