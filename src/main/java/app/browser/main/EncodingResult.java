package app.browser.main;

import java.util.ArrayList;

import app.qrcode.encoder.EncodingSegment;
import app.qrcode.model.MinimalEncoder;
import app.qrcode.model.Mode;
import app.qrcode.model.QrVersion;

/**
 * The segments a MinimalEncoder chose for one QR version, and their size in bits.
 */
public final class EncodingResult {
    public final Object encoder;
    public final Object version;
    public final ArrayList<EncodingSegment> segments;

    public EncodingResult(MinimalEncoder encoder, QrVersion version, ArrayList<EncodingSegment> segments) {
        this.encoder = encoder;
        this.version = version;
        this.segments = segments;
        for (EncodingSegment segment : segments) {
            segment.result = this;
        }
    }

    /**
     * Bits of all segments in the version: mode indicators, character counts, ECI designators and
     * data.
     */
    public int bitSize(QrVersion version) {
        int size = 0;
        for (EncodingSegment segment : segments) {
            size += 4;
            if (segment.mode == Mode.ECI) {
                size += 8;
                continue;
            }
            if (segment.characterLength > 0) {
                size += segment.mode.characterCountBits(version);
                size += dataBits(segment);
            }
        }
        return size;
    }

    private static int dataBits(EncodingSegment segment) {
        int length = segment.characterLength;
        switch (segment.mode) {
            case NUMERIC: {
                int bits = (length / 3) * 10;
                int rest = length % 3;
                return bits + (rest == 1 ? 4 : rest == 2 ? 7 : 0);
            }
            case ALPHANUMERIC:
                return (length / 2) * 11 + (length % 2) * 6;
            case KANJI:
                return length * 13;
            case BYTE:
                return segment.characterCount() * 8;
            default:
                return 0;
        }
    }
}
