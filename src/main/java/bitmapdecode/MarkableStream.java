package bitmapdecode;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pool.Decoder;

/**
 * A buffered stream whose mark can span the whole image header; length is the mark limit and
 * buffer the bytes read since the mark.
 */
public final class MarkableStream extends BufferedInputStream {
    public final Decoder pool;

    public MarkableStream(InputStream in, Decoder pool) {
        super(in, 65536);
        this.pool = pool;
    }

    public synchronized byte[] getBuffer() {
        return buf;
    }

    public synchronized int getLength() {
        return marklimit;
    }

    public synchronized void setLength(int length) {
        marklimit = length;
    }
}
