package app.qrcode.common;

import java.util.Arrays;

/**
 * A growable sequence of bits, most significant bit first when values are appended.
 */
public final class BitArray {
    private int[] bits = new int[1];
    private int size;

    public int getSize() {
        return size;
    }

    public int sizeInBytes() {
        return (size + 7) / 8;
    }

    public boolean get(int i) {
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public void ensureCapacity(int newSize) {
        if (newSize > bits.length * 32) {
            bits = Arrays.copyOf(bits, (newSize + 31) / 32);
        }
    }

    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    /**
     * Appends the numBits lowest bits of value, most significant first.
     */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + numBits);
        for (int left = numBits - 1; left >= 0; left--) {
            appendBit(((value >> left) & 1) == 1);
        }
    }
}
