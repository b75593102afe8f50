package app.util;

import androidx.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

/**
 * Statement helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static void closeStatement(SQLiteStatement statement) {
        statement.close();
    }

    /**
     * A mutable map holding the one entry key -> value.
     */
    public static Map<Object, Object> mapOf(Object key, Object value) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
