/*
 * Atomically decrements an int field of the given ErrorWrapper through the supplied field updater,
 * as this class's implementation of the superclass hook a000OOo000OOo.
 */
package app.executor;

import com.bumptech.glide.a000OOo000OOo_2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CounterDecrementer extends a000OOo000OOo_2 {
    public final AtomicIntegerFieldUpdater decrementUpdater;

    public CounterDecrementer(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicIntegerFieldUpdater atomicIntegerFieldUpdater) {
        this.decrementUpdater = atomicIntegerFieldUpdater;
    }

    @Override
    public final int a000OOo000OOo(ErrorWrapper errorWrapper) {
        // decrementAndGet returns the value after the decrement, so a count of 1 yields 0.
        return this.decrementUpdater.decrementAndGet(errorWrapper);
    }
}
