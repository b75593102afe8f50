package stream;

import app.browser.task.Sink;
import app.browser.task.Source;

/**
 * Holds the two directions of a connection.
 */
public interface StreamHolder {
    Sink sink();

    Source getSource();
}
