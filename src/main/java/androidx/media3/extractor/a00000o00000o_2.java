package androidx.media3.extractor;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;

/**
 * The app's extractors factory (not part of media3), picked by kind; kind 15 is the one for plain
 * MPEG-TS streams: one TsExtractor in single-PMT mode that, as for HLS segments, accepts non-IDR
 * keyframes and detects access units.
 */
public final class a00000o00000o_2 implements ExtractorsFactory {
    public final int kind;

    public a00000o00000o_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Extractor[] createExtractors() {
        switch (kind) {
            default:
                return new Extractor[]{new TsExtractor(TsExtractor.MODE_SINGLE_PMT, new TimestampAdjuster(0),
                        new DefaultTsPayloadReaderFactory(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES
                                | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS))};
        }
    }
}
