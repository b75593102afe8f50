package app.barcode;

/**
 * Thrown when no barcode pattern is found in the image.
 */
public final class NotFoundException extends Exception {
    private static final NotFoundException INSTANCE = new NotFoundException();

    public static NotFoundException getInstance() {
        return INSTANCE;
    }
}
