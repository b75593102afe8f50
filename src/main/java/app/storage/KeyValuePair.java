/*
 * Holds a pair of strings that cannot change after construction.
 */
package app.storage;

// 简单的键值对类
public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
