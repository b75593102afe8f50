package app.barcode;

/**
 * Thrown when codewords fail their error-correction check.
 */
public final class ChecksumException extends Exception {
    private static final ChecksumException INSTANCE = new ChecksumException();

    public static ChecksumException getInstance() {
        return INSTANCE;
    }
}
