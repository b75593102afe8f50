package app.response;

/**
 * Receives what a ResultSink produces: each write delivers one result, flush ends the results.
 */
public interface ResponseWriter {
    void write(Object value);

    void flush();
}
