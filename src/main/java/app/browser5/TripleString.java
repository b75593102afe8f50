/*
 * Mutable holder of three public, unchecked string fields.
 */
package app.browser5;

public final class TripleString {
    public String first;
    public String second;
    public String third;
}
