package connection;

import app.browser.task.Source;

/**
 * The raw reading side of a socket connection.
 */
public interface ResourceKey extends Source {
}
