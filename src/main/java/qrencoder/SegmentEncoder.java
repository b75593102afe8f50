package qrencoder;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.Charset;

/**
 * The input of a QR encoding: the text, the charsets its byte segments may use (by index),
 * whether it is GS1 data, and the error correction level.
 */
public final class SegmentEncoder {
    public final String text;
    public final Charset[] charsets;
    public final boolean gs1;
    public final ErrorCorrectionLevel errorLevel;

    public SegmentEncoder(String text, Charset[] charsets, boolean gs1, ErrorCorrectionLevel errorLevel) {
        this.text = text;
        this.charsets = charsets;
        this.gs1 = gs1;
        this.errorLevel = errorLevel;
    }

    public byte[] encode(String part, int charsetIndex) {
        return part.getBytes(charsets[charsetIndex]);
    }
}
