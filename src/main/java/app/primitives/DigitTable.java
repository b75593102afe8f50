package app.primitives;

import java.util.Arrays;

/**
 * Digit value of each ASCII character (0-9, then a/A = 10 ... z/Z = 35), -1 for the others.
 */
public final class DigitTable {
    public static final byte[] DIGITS = new byte[128];

    static {
        Arrays.fill(DIGITS, (byte) -1);
        for (int i = 0; i < 10; i++) {
            DIGITS['0' + i] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            DIGITS['A' + i] = (byte) (10 + i);
            DIGITS['a' + i] = (byte) (10 + i);
        }
    }

    private DigitTable() {
    }
}
