/*
 * Computes a value once, on first read. Threads that race may each run the initializer, but only
 * the first result is published, through a compare-and-set on the volatile field.
 */
package app.lazy;

import app.function.Initializer;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazyImpl implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazyImpl.class, Object.class, "a0000oo0000oo");

    // Looked up by name through UPDATER.
    public volatile Object a0000oo0000oo = UninitializedValue.INSTANCE;
    public volatile Initializer initializer;

    @Override
    public final Object getValue() {
        Object obj = this.a0000oo0000oo;
        Object obj2 = UninitializedValue.INSTANCE;
        if (obj != obj2) {
            return obj;
        }
        Initializer initializer = this.initializer;
        if (initializer != null) {
            Object newValue = initializer.invoke();
            do {
                // Only the first thread to swap out the marker wins. Clearing initializer
                // afterwards lets it be collected, and threads that then see null fall through to
                // the stored value.
                if (UPDATER.compareAndSet(this, obj2, newValue)) {
                    this.initializer = null;
                    return newValue;
                }
            } while (UPDATER.get(this) == obj2);
        }
        // Also reached when no initializer was ever set, in which case the marker itself is
        // returned.
        return this.a0000oo0000oo;
    }

    @Override
    public final boolean isInitialized() {
        return this.a0000oo0000oo != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
