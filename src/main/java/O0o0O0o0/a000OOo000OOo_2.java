package O0o0O0o0;

/**
 * Wraps an error that could not be delivered to any consumer.
 */
public final class a000OOo000OOo_2 extends IllegalStateException {
    public a000OOo000OOo_2(String message, Throwable cause) {
        super(message, cause);
    }
}
