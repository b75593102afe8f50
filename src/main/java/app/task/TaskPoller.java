/*
 * Thread that refreshes its current session, then sleeps intervalMillis, until running clears or
 * it is interrupted.
 */
package app.task;

public final class TaskPoller extends Thread {

    public TaskSession task;
    public volatile boolean running;
    public volatile long intervalMillis;

    // TaskPoller：定时刷新session，被中断时退出
    @Override
    public final void run() {
        // Set running before start, or the loop exits at once.
        while (running) {
            try {
                TaskSession current = task;
                if (current != null) current.refresh();
                Thread.sleep(intervalMillis);
            } catch (InterruptedException ignored) {
                break;
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
