package supplier;

/** Memoizing supplier for a delegate that is not serializable; the delegate is dropped once used. */
public final class LocalCachingSupplier implements ValueSupplier {
    public volatile ValueSupplier delegate;
    public Object value;

    public LocalCachingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (delegate != null) {
            synchronized (this) {
                if (delegate != null) {
                    value = delegate.get();
                    delegate = null;
                }
            }
        }
        return value;
    }
}
