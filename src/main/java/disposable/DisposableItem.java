package disposable;

/**
 * A running subscription or task that can be cancelled once.
 */
public interface DisposableItem {
    void dispose();

    boolean isDisposed();
}
