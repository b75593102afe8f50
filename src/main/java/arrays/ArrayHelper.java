package arrays;

import java.util.Arrays;

/** Array helper of the certificate-pin code (com.bumptech.glide.a000OOo000OOo_2). */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** Copy of src from index from (inclusive) to to (exclusive). */
    public static byte[] copyRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }
}
