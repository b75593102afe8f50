package app.scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Hints for decoding codes from a picture: every format, try harder, UTF-8 text.
 */
public final class DecodeHints {
    public static final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    static {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private DecodeHints() {
    }
}
