package app.qrcode.common;

import java.nio.charset.Charset;

/**
 * Charsets that may be missing on a platform.
 */
public final class CharsetSupport {
    /**
     * Shift_JIS, or null when the platform has no such charset.
     */
    public static final Charset SHIFT_JIS = find("Shift_JIS");

    private CharsetSupport() {
    }

    private static Charset find(String name) {
        try {
            return Charset.forName(name);
        } catch (Exception e) {
            return null;
        }
    }
}
