package exchange;

/**
 * One request/response exchange over a connection; callback gives the connection's streams.
 */
public final class StreamExchange {
    public final Object callback;
    public long bytesWritten;
    public long bytesRead;

    public StreamExchange(Object callback) {
        this.callback = callback;
    }
}
