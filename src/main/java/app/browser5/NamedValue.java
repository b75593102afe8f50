/*
 * Mutable pair of name and value strings, with public fields and no checks.
 */
package app.browser5;

public final class NamedValue {
    public String name;
    public String value;
}
