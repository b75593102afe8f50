package app.cookie;

import java.util.List;

/**
 * Keeps the cookies of each URL.
 */
public interface CookieStore {
    List<Object> getOrCreateList(RequestUrl key);

    void saveList(RequestUrl key, List<Object> list);
}
