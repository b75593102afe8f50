package app.matrix;

/**
 * A two-dimensional matrix of bits: get(x, y) is true where the module at column x and row y is
 * set. Rows are packed into ints, 32 bits each.
 */
public final class BitMatrix {
    public final int width;
    public final int height;
    public final int rowSize;
    public final int[] bits;

    public BitMatrix(int width, int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[rowSize * height];
    }

    public boolean get(int x, int y) {
        int offset = y * rowSize + (x / 32);
        return ((bits[offset] >>> (x & 0x1f)) & 1) != 0;
    }

    public void set(int x, int y) {
        int offset = y * rowSize + (x / 32);
        bits[offset] |= 1 << (x & 0x1f);
    }

    public void unset(int x, int y) {
        int offset = y * rowSize + (x / 32);
        bits[offset] &= ~(1 << (x & 0x1f));
    }
}
