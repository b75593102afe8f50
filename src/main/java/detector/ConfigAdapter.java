package detector;

import app.barcode.NotFoundException;
import app.matrix.BitMatrix;

/**
 * Start box of the white-rectangle search over a grid: a square of INIT_SIZE cells around the
 * grid's centre (left/right columns, up/down rows). A grid too small to hold it is rejected with
 * NotFoundException.
 */
public final class ConfigAdapter {
    public static final int INIT_SIZE = 10;

    public final int leftInit;
    public final int rightInit;
    public final int upInit;
    public final int downInit;

    public ConfigAdapter(BitMatrix grid) throws NotFoundException {
        int halfSize = INIT_SIZE / 2;
        int x = grid.width / 2;
        int y = grid.height / 2;
        leftInit = x - halfSize;
        rightInit = x + halfSize;
        upInit = y - halfSize;
        downInit = y + halfSize;
        if (upInit < 0 || leftInit < 0 || downInit >= grid.height || rightInit >= grid.width) {
            throw NotFoundException.getInstance();
        }
    }
}
