/*
 * Immutable pair of a String id and a boolean stored in name.
 */
package app.model3;

public final class StatusFlag {
    public StatusFlag(String id, boolean name) {
        this.id = id;
        this.name = name;
    }

    public final String id;
    public final boolean name;
}
