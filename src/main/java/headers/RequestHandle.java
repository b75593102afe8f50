package headers;

/**
 * A request in flight that can be cancelled.
 */
public interface RequestHandle {
    void cancel();
}
