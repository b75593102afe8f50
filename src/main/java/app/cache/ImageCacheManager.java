package app.cache;

import java.util.LinkedHashMap;

/**
 * In-memory image cache with a fixed number of entries; the least recently used entry goes first.
 */
public final class ImageCacheManager extends LinkedHashMap<Object, Object> {
    public final int maxEntries;

    public ImageCacheManager() {
        this(1);
    }

    public ImageCacheManager(int maxEntries) {
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry<Object, Object> eldest) {
        return size() > maxEntries;
    }
}
