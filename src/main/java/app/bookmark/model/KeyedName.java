/*
 * Pairs a fixed key with a mutable count that starts at zero.
 */
package app.bookmark.model;

public final class KeyedName {
    public final String key;
    public int count;

    public KeyedName(String key) {
        this.key = key;
    }
}
