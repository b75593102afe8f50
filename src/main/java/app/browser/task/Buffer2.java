package app.browser.task;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable byte buffer: bytes are appended at the end and read from the front.
 */
public final class Buffer2 {
    private byte[] data = new byte[0];
    private int start;
    private int end;

    public long getSize() {
        return end - start;
    }

    private void append(byte[] bytes) {
        if (end + bytes.length > data.length) {
            data = Arrays.copyOfRange(data, start, start + Math.max((end - start) * 2, end - start + bytes.length));
            end -= start;
            start = 0;
        }
        System.arraycopy(bytes, 0, data, end, bytes.length);
        end += bytes.length;
    }

    public Buffer2 writeByte(int b) {
        append(new byte[]{(byte) b});
        return this;
    }

    /** Big-endian, as four bytes. */
    public Buffer2 writeInt(int i) {
        append(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
        return this;
    }

    public Buffer2 writeUtf8(String string) {
        append(string.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Moves every byte of source to the end of this buffer, leaving source empty. */
    public Buffer2 writeBuffer(Buffer2 source) {
        append(Arrays.copyOfRange(source.data, source.start, source.end));
        source.start = source.end = 0;
        return this;
    }

    public byte[] readByteArray(long byteCount) throws EOFException {
        if (byteCount < 0 || byteCount > getSize()) {
            throw new EOFException();
        }
        byte[] result = Arrays.copyOfRange(data, start, start + (int) byteCount);
        start += (int) byteCount;
        return result;
    }
}
