/*
 * Immutable wrapper around one String name that is fixed at construction.
 */
package app.model3;

public final class NameHolder {

    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
