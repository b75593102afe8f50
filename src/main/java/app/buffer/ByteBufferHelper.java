package app.buffer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A shared scratch buffer for reading image headers.
 */
public final class ByteBufferHelper {
    public static final AtomicReference<byte[]> BUFFER_REF = new AtomicReference<>();

    private ByteBufferHelper() {
    }
}
