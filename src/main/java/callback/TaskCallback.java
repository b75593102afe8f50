package callback;

/**
 * Something that can be switched off; isDisabled() tells whether it is.
 */
public interface TaskCallback {
    boolean isDisabled();
}
