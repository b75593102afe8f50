package bytestring;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public final class ByteSequence {
    private final byte[] data;

    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    public ByteSequence(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int index) {
        return data[index];
    }

    /**
     * Bytes from beginIndex (inclusive) to endIndex (exclusive).
     */
    public ByteSequence substring(int beginIndex, int endIndex) {
        return new ByteSequence(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public String decode(Charset charset) {
        return new String(data, charset);
    }
}
