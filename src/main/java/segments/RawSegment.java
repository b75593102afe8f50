package segments;

import com.google.zxing.qrcode.decoder.Mode;

/**
 * One step of the encoding path: length characters from fromPosition in mode, with the charset
 * at charsetIndex; previous is the step before it (null for the first).
 */
public final class RawSegment {
    public final Mode mode;
    public final int fromPosition;
    public final int charsetIndex;
    public final int length;
    public final RawSegment previous;

    public RawSegment(Mode mode, int fromPosition, int charsetIndex, int length, RawSegment previous) {
        this.mode = mode;
        this.fromPosition = fromPosition;
        this.charsetIndex = charsetIndex;
        this.length = length;
        this.previous = previous;
    }
}
