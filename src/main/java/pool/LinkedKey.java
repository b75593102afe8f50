package pool;

/**
 * A pool key that goes back to its key pool once the map no longer needs it.
 */
public interface LinkedKey {
    void release();
}
