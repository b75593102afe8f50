package headers;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Request headers in insertion order. A null or empty value is not stored.
 */
public class HeaderMap implements Serializable {
    private static final long serialVersionUID = 1L;

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HeaderMap() {
    }

    public void put(String key, String value) {
        if (key != null && value != null && !value.isEmpty()) {
            headersMap.put(key, value);
        }
    }

    public void put(HeaderMap headers) {
        if (headers != null && headers.headersMap != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    @Override
    public String toString() {
        return "HeaderMap{" + headersMap + "}";
    }
}
