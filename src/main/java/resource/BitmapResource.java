package resource;

/**
 * A decoded resource: get() gives its value, recycle() releases it once nobody uses it.
 */
public interface BitmapResource {
    Object get();

    void recycle();
}
