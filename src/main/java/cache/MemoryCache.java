package cache;

import java.util.LinkedHashMap;

/**
 * In-memory entries of the application component; MyApp reads them when the component is
 * destroyed.
 */
public final class MemoryCache {
    public static final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();
}
