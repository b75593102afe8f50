package androidx.appcompat.view.menu;

/**
 * The app's own string-joining helpers, kept under the name its callers use.
 */
public final class a00000o00000o_2 {

    private a00000o00000o_2() {
    }

    public static String a00Ooo00Ooo(String first, String second, String third) {
        return first + second + third;
    }

    public static String a0O0OO0O0OO(String first, String second) {
        return first + second;
    }

    public static String a000OoO000OoO(String first, String second) {
        return first + second;
    }

    public static String a0O0Oo0O0Oo(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends the two parts to the builder and returns its text.
     */
    public static String a000o000o(StringBuilder builder, String second, String third) {
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * The text followed by the number.
     */
    /** prefix + value + suffix, e.g. (50, "亮度: ", "%") gives "亮度: 50%". */
    public static String a000OOo000OOo(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String a000O0o000O0o(int value, String text) {
        return text + value;
    }

    /**
     * The text without its last count characters, from start (used to drop a trailing '/').
     */
    public static String a0000oO0000oO(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    /**
     * A builder that starts with the text.
     */
    public static StringBuilder a000oo000oo(String text) {
        return new StringBuilder(text);
    }

    /**
     * A builder holding the two parts, for more appends.
     */
    public static StringBuilder a00ooo00ooo(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }

    /**
     * The element fromEnd places before the end of the list (1 = the last one).
     */
    public static Object a0000o0000o(java.util.List list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * A builder holding prefix, value and suffix, for more appends.
     */
    public static StringBuilder a000oO000oO(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
