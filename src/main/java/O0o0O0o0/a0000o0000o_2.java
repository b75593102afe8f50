package O0o0O0o0;

/**
 * Thrown when a producer emits more items than were requested.
 */
public final class a0000o0000o_2 extends RuntimeException {
    public a0000o0000o_2(String message) {
        super(message);
    }
}
