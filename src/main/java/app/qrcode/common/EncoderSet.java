package app.qrcode.common;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * The charset encoders a QR text is split across; segments refer to them by index.
 */
public final class EncoderSet {
    public final CharsetEncoder[] encoders;

    public EncoderSet(Charset... charsets) {
        encoders = new CharsetEncoder[charsets.length];
        for (int i = 0; i < charsets.length; i++) {
            encoders[i] = charsets[i].newEncoder();
        }
    }
}
