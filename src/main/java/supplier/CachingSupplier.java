package supplier;

import java.io.Serializable;

/** Serializable memoizing supplier: asks its delegate once, then returns the stored value. */
public final class CachingSupplier implements ValueSupplier, Serializable {
    public final ValueSupplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;

    public CachingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
