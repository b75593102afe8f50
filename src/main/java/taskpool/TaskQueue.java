package taskpool;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of downloads waiting for a free thread, first come first served.
 */
public final class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
