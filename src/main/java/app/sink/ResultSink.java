package app.sink;

import app.response.ResponseWriter;

/**
 * The work of one background task: it writes its results to the writer it is given and flushes
 * when it is done.
 */
public interface ResultSink {
    void write(ResponseWriter writer);
}
