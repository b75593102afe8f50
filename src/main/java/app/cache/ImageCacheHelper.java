package app.cache;

import java.util.HashMap;

/**
 * Unbounded in-memory image cache keyed by the image's key.
 */
public final class ImageCacheHelper extends HashMap<Object, Object> {
}
