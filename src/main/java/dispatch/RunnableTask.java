/*
 * Wraps a plain Runnable as a QueuedTask so that it carries a submission time and a SettingsEntry.
 * run delegates to the wrapped block, and toString describes the task for debugging.
 */
package dispatch;

import core.DispatchDebug;

/**
 * A task for [Runnable].
 */
public final class RunnableTask extends QueuedTask {
    public final Runnable block;

    public RunnableTask(Runnable block,
            long submissionTime,
            final SettingsEntry settingsEntry) {
        super(submissionTime, settingsEntry);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            block.run();
        } finally {
            // This finally step runs even when block.run throws, so it happens after every run.
            taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable block = this.block;
        // For example, a block of class Job with submissionTime 1000 prints as Task[Job@<identity
        // hash>, 1000, <taskContext>].
        String s = "Task[" + block.getClass().getSimpleName() + "@" + DispatchDebug.identityHash(block) + ", " + submissionTime + ", " + taskContext + "]";
        return s;
    }

}
