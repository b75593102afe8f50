package util;

/**
 * Byte helpers.
 */
public final class Util2 {
    /**
     * The empty byte array.
     */
    public static final byte[] byteTable = new byte[0];

    private Util2() {
    }

    /**
     * Throws ArrayIndexOutOfBoundsException unless offset and byteCount lie within size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
