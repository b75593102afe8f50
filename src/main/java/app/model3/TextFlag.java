/*
 * Immutable pair of a String id and a boolean value, set once.
 */
package app.model3;

public final class TextFlag {
    public TextFlag(String id, boolean value) {
        this.id = id;
        this.value = value;
    }

    public final String id;
    public final boolean value;
}
