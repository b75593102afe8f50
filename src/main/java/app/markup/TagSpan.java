package app.markup;

/**
 * A text node of parsed markup.
 */
public final class TagSpan extends MarkupNode {
    public final String text;

    public TagSpan(String text) {
        this.text = text;
    }

    /**
     * True when the builder already ends with whitespace.
     */
    public static boolean isEmptyEnd(StringBuilder builder) {
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }
}
