package O0o0O0o0;

/**
 * Thrown when a stream breaks its protocol (for example a second subscription).
 */
public final class a000Oo0000Oo0_2 extends IllegalStateException {
    public a000Oo0000Oo0_2(String message) {
        super(message);
    }
}
