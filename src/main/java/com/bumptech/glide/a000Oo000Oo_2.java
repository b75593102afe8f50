package com.bumptech.glide;

/**
 * Enum values kept as ints (ordinal + 1, 0 for none): a00000o00000o gives the ordinal.
 */
public final class a000Oo000Oo_2 {
    private a000Oo000Oo_2() {
    }

    public static int a00000o00000o(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /**
     * The int values of an enum with count constants: 1 to count.
     */
    public static int[] a0000Oo0000Oo(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
