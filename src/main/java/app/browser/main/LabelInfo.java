/*
 * Holds three mutable strings, label, note and tag, with no behavior.
 */
package app.browser.main;

public final class LabelInfo {
    public String label;
    public String note;
    public String tag;
}
