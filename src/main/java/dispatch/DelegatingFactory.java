package dispatch;

/**
 * Listener factory of the shared HTTP client: every call gets the delegate.
 */
public final class DelegatingFactory {
    public final int kind;
    public Object delegate;

    public DelegatingFactory(int kind) {
        this.kind = kind;
    }

    public Object create(Object call) {
        return delegate;
    }
}
