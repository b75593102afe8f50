package loaders;

import java.io.IOException;

/**
 * Reads image header bytes from a stream or buffer.
 */
public interface StreamReader {
    int readFully(int length, byte[] buffer) throws IOException;

    short readShort() throws IOException;

    int readUnsignedShort() throws IOException;

    long skip(long count) throws IOException;
}
