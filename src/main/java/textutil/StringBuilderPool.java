package textutil;

import java.util.ArrayDeque;

/**
 * Reuses StringBuilders on one thread: borrowBuilder takes one from pool (or makes a new one),
 * releaseBuilder clears it and puts it back when it is not too big.
 */
public final class StringBuilderPool {
    private static final int MAX_SIZE = 8192;
    private static final int MAX_POOLED = 8;

    private static final ThreadLocal<ArrayDeque<StringBuilder>> POOLS = ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * The calling thread's pool.
     */
    public static final PoolView pool = new PoolView();

    private StringBuilderPool() {
    }

    public static StringBuilder borrowBuilder() {
        ArrayDeque<StringBuilder> builders = POOLS.get();
        StringBuilder builder = builders.pollFirst();
        return builder == null ? new StringBuilder(MAX_SIZE) : builder;
    }

    public static void releaseBuilder(StringBuilder builder) {
        if (builder.length() > MAX_SIZE) {
            return;
        }
        builder.delete(0, builder.length());
        pool.push(builder);
    }

    /**
     * Access to the calling thread's pool; push keeps at most a few builders.
     */
    public static final class PoolView {
        public void push(StringBuilder builder) {
            ArrayDeque<StringBuilder> builders = POOLS.get();
            if (builders.size() < MAX_POOLED) {
                builders.push(builder);
            }
        }
    }
}
