package app.connection;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.task.BackgroundTaskRunner;

/**
 * Keeps idle connections for reuse; cleanup work runs on the task runner.
 */
public final class IdleConnectionPool {
    public final BackgroundTaskRunner taskRunner;
    public final ConcurrentLinkedQueue<PooledConnection> connections = new ConcurrentLinkedQueue<>();

    public IdleConnectionPool(BackgroundTaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    public void put(PooledConnection connection) {
        connections.add(connection);
    }

    public void evictAll() {
        taskRunner.execute(connections::clear);
    }
}
