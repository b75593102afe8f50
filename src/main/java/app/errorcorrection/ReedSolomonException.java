package app.errorcorrection;

/**
 * Thrown when Reed-Solomon decoding cannot correct the codewords.
 */
public final class ReedSolomonException extends Exception {
    public ReedSolomonException(String message) {
        super(message);
    }
}
