package O0o0O0o0;

/**
 * Thrown when an error reaches a consumer that has no error handler.
 */
public final class a000O0o000O0o extends RuntimeException {
    public a000O0o000O0o(String message, Throwable cause) {
        super(message, cause);
    }
}
