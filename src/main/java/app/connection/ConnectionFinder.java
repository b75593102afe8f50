package app.connection;

import java.io.IOException;

/**
 * Finds a connection for a call, trying the routes its host plans.
 */
public interface ConnectionFinder {
    PooledConnection find() throws IOException;

    CallbackHost getHost();
}
