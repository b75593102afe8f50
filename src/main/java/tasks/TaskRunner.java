package tasks;

import app.dialog.ui.DialogHost;

/**
 * Runs a startup task on the calling thread, so that what it sets up is ready when the first
 * activity starts.
 */
public final class TaskRunner {
    public static void run(DialogHost task) {
        task.stop();
    }
}
