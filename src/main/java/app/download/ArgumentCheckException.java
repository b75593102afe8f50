package app.download;

/**
 * Thrown when a checked argument or state is not as required.
 */
public class ArgumentCheckException extends IllegalArgumentException {
    public ArgumentCheckException(String message) {
        super(message);
    }
}
