package segments;

import com.google.zxing.qrcode.decoder.Mode;

import app.browser.main.BrowserTask;
import qrencoder.SegmentEncoder;

/**
 * One segment of the result list: count characters from fromPosition in mode. owner is the list
 * (a kind 2 BrowserTask, whose owner is the SegmentEncoder).
 */
public final class EncodedSegment {
    public final BrowserTask owner;
    public final Mode mode;
    public final int fromPosition;
    public final int charsetIndex;
    public final int count;

    public EncodedSegment(BrowserTask owner, Mode mode, int fromPosition, int charsetIndex, int count) {
        this.owner = owner;
        this.mode = mode;
        this.fromPosition = fromPosition;
        this.charsetIndex = charsetIndex;
        this.count = count;
    }

    /**
     * The number of bytes the segment's text takes in its charset (byte segments).
     */
    public int bitsPerChar() {
        SegmentEncoder encoder = (SegmentEncoder) owner.owner;
        return encoder.encode(encoder.text.substring(fromPosition, fromPosition + count), charsetIndex).length;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(mode).append('(');
        if (mode == Mode.ECI) {
            result.append(((SegmentEncoder) owner.owner).charsets[charsetIndex].displayName());
        } else {
            SegmentEncoder encoder = (SegmentEncoder) owner.owner;
            result.append(encoder.text, fromPosition, fromPosition + count);
        }
        result.append(')');
        return result.toString();
    }
}
