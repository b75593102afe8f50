package listeners;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the request headers of an image download by name; map holds them in insertion order.
 */
public final class DownloadListener2 {
    public final Map<String, Object> map = new LinkedHashMap<>();

    public DownloadListener2 addHeader(String name, Object value) {
        map.put(name, value);
        return this;
    }
}
