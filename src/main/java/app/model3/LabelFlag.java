/*
 * Immutable pair of a String and a boolean, both set by the constructor.
 */
package app.model3;

public final class LabelFlag {
    public LabelFlag(String live, boolean value) {
        this.live = live;
        this.value = value;
    }

    public final String live;
    public final boolean value;
}
