package OOOOOOOO;

/**
 * Error helpers.
 */
public final class a0000o0000o_2 {
    private a0000o0000o_2() {
    }

    /**
     * A NullPointerException with the message and a note that null is not allowed there.
     */
    public static NullPointerException a00000o00000o(String message) {
        return new NullPointerException(message
                + " Null values are generally not allowed in 2.x operators and sources.");
    }
}
