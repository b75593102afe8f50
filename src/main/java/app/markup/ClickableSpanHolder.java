package app.markup;

/**
 * An element of parsed markup; flag 4 of its tag marks a block element.
 */
public final class ClickableSpanHolder extends MarkupNode {
    public final Tag tag;

    public static final class Tag {
        public final String name;
        public final int flags;

        public Tag(String name, int flags) {
            this.name = name;
            this.flags = flags;
        }
    }

    public ClickableSpanHolder(Tag tag) {
        this.tag = tag;
    }

    public boolean hasTag(String name) {
        return tag.name.equals(name);
    }

    /**
     * Appends the text with runs of whitespace collapsed to one space.
     */
    public static void appendTo(StringBuilder builder, TagSpan span) {
        boolean lastWasSpace = TagSpan.isEmptyEnd(builder);
        String text = span.text;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!lastWasSpace) {
                    builder.append(' ');
                    lastWasSpace = true;
                }
            } else {
                builder.append(c);
                lastWasSpace = false;
            }
        }
    }
}
