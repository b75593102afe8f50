package streamadapter;

import java.io.IOException;

import app.browser.task.Source;
import exchange.StreamExchange;

/**
 * Reads a response body from the connection's source, counting the bytes into the exchange;
 * with a known length (not -1) it stops there.
 */
public final class SourceAdapter implements Source {
    public final StreamExchange exchange;
    public final Source delegate;
    public final long contentLength;
    public final boolean duplex;
    public boolean closed;

    public SourceAdapter(StreamExchange exchange, Source delegate, long contentLength, boolean duplex) {
        this.exchange = exchange;
        this.delegate = delegate;
        this.contentLength = contentLength;
        this.duplex = duplex;
    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        int count = byteCount;
        if (contentLength != -1L) {
            long left = contentLength - exchange.bytesRead;
            if (left <= 0) {
                return -1;
            }
            count = (int) Math.min(count, left);
        }
        int read = delegate.read(sink, offset, count);
        if (read > 0) {
            exchange.bytesRead += read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        delegate.close();
    }
}
