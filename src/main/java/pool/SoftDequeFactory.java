package pool;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.function.Supplier;

/**
 * Initial value of a per-thread object pool: an empty deque held softly, so the pool can be
 * dropped under memory pressure (BrowserDataHelper.acquire/release start a new one then).
 */
public final class SoftDequeFactory implements Supplier {
    public final int kind;

    public SoftDequeFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new SoftReference<>(new ArrayDeque<>());
    }
}
