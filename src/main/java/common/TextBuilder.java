package common;

/**
 * Starts a StringBuilder with the given parts.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }
}
