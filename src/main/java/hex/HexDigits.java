package hex;

/** Lower-case hexadecimal digits, indexed by value 0-15. */
public final class HexDigits {
    private HexDigits() {
    }

    public static final char[] digits = "0123456789abcdef".toCharArray();
}
