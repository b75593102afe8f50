package app.connection;

/**
 * A connection that can go back to the pool after use.
 */
public interface PooledConnection {
}
