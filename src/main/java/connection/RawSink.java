package connection;

import app.browser.task.Sink;

/**
 * The raw writing side of a socket connection.
 */
public interface RawSink extends Sink {
}
