package app.permission.request;

/**
 * A width x height grid of byte cells (for a QR symbol: -1 empty, 0 light, 1 dark), all starting
 * at the given initial value.
 */
public final class ByteMatrix {
    private final byte[][] cells;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height, int initialValue) {
        this.width = width;
        this.height = height;
        this.cells = new byte[height][width];
        clear((byte) initialValue);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[][] getCells() {
        return cells;
    }

    public byte get(int x, int y) {
        return cells[y][x];
    }

    public void set(int x, int y, int value) {
        cells[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        cells[y][x] = (byte) (value ? 1 : 0);
    }

    public void clear(byte value) {
        for (byte[] row : cells) {
            java.util.Arrays.fill(row, value);
        }
    }
}
