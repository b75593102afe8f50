package streamadapter;

import java.io.IOException;
import java.net.ProtocolException;

import app.browser.task.Sink;
import exchange.StreamExchange;

/**
 * Writes a request body to the connection's sink, counting the bytes into the exchange; with a
 * known length (not -1) it refuses to write more than that.
 */
public final class SinkAdapter implements Sink {
    public final StreamExchange exchange;
    public final Sink delegate;
    public final long contentLength;
    public final boolean duplex;
    public boolean closed;

    public SinkAdapter(StreamExchange exchange, Sink delegate, long contentLength, boolean duplex) {
        this.exchange = exchange;
        this.delegate = delegate;
        this.contentLength = contentLength;
        this.duplex = duplex;
    }

    @Override
    public void write(byte[] source, int offset, int byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (contentLength != -1L && exchange.bytesWritten + byteCount > contentLength) {
            throw new IllegalStateException(new ProtocolException("expected " + contentLength
                    + " bytes but received " + (exchange.bytesWritten + byteCount)));
        }
        delegate.write(source, offset, byteCount);
        exchange.bytesWritten += byteCount;
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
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
