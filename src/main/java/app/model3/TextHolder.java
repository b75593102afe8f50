/*
 * Immutable wrapper holding a single String, assigned once in the constructor.
 */
package app.model3;

public final class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
