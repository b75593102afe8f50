/*
 * Immutable pair of a name and a hidden flag.
 */
package app.download.net;

public final class Pair2 {
    public final String name;
    public final boolean hidden;

    public Pair2(String name, boolean hidden) {
        this.name = name;
        this.hidden = hidden;
    }
}
