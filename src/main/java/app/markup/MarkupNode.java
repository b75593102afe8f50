package app.markup;

/**
 * A node of parsed markup: an element (ClickableSpanHolder) or text (TagSpan).
 */
public abstract class MarkupNode {
    public MarkupNode next;
}
