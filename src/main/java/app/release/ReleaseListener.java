package app.release;

/**
 * Told to release what it holds.
 */
public interface ReleaseListener {
    void release();
}
