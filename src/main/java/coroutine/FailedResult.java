package coroutine;

/** A completed state that holds a failure; handled tells whether it was already reported. */
public final class FailedResult {
    public final Throwable cause;
    public boolean handled;

    public FailedResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
