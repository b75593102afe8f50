package pool;

/**
 * A reusable holder kept in a pool between uses: source and payload are cleared before it goes
 * back.
 */
public final class PooledItem {
    public Object source;
    public Object payload;
}
