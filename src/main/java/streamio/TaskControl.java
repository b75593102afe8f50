package streamio;

import app.browser.task.Sink;
import app.browser.task.Source;

/**
 * A holder with both stream sides of an exchange.
 */
public interface TaskControl {
    Sink getSink();

    Source getSource();
}
