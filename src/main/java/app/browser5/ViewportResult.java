/*
 * Immutable result holding two ints, a message and viewport content, with a toString that prints
 * all four.
 */
package app.browser5;

public final class ViewportResult {
    public final int type;
    public final int scale;
    public final String message;
    public final String viewportContent;

    public ViewportResult(int type, int scale, String message, String viewportContent) {
        this.type = type;
        this.scale = scale;
        this.message = message;
        this.viewportContent = viewportContent;
    }

    @Override
    public final String toString() {
        // Strings are wrapped in single quotes, so a null prints as 'null'.
        return "ViewportResult{type=" + type + ", scale=" + scale + ", message='" + message + "', viewportContent='" + viewportContent + '\'' + '}';
    }
}
