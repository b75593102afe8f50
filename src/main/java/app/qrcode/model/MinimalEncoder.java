package app.qrcode.model;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.browser.main.EncodingResult;
import app.qrcode.common.CharsetSupport;
import app.qrcode.common.EncoderSet;
import app.qrcode.encoder.EncoderHelper;
import app.qrcode.encoder.EncodingSegment;

/**
 * Encoder for compact QR codes: picks one charset for the text (the given one, else ISO-8859-1
 * when it can hold the text, else UTF-8) and encodes the whole text in the narrowest mode that
 * holds it (numeric, alphanumeric, Kanji, else byte), preceded by FNC1 for GS1 data and by an ECI
 * segment when byte data is not ISO-8859-1.
 */
public final class MinimalEncoder {
    public final Object text;
    public final Object encoderSet;
    public final Object ecLevel;
    private final boolean gs1;
    private final Charset charset;

    public MinimalEncoder(String text, Charset priorityCharset, boolean gs1, ErrorCorrectionLevel ecLevel) {
        this.text = text;
        this.gs1 = gs1;
        this.ecLevel = ecLevel;
        Charset chosen = priorityCharset;
        if (chosen == null) {
            chosen = StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)
                    ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
        }
        this.charset = chosen;
        this.encoderSet = new EncoderSet(chosen);
    }

    /**
     * Versions standing for the three symbol sizes: 1 small (9), 2 medium (26), 3 large (40).
     */
    public static QrVersion versionOfSize(int size) {
        switch (size) {
            case 1:
                return QrVersion.forNumber(9);
            case 2:
                return QrVersion.forNumber(26);
            default:
                return QrVersion.forNumber(40);
        }
    }

    public EncodingResult encode(QrVersion version) {
        String content = (String) text;
        ArrayList<EncodingSegment> segments = new ArrayList<>();
        if (gs1) {
            segments.add(new EncodingSegment(Mode.FNC1_FIRST_POSITION, 0, 0, 0));
        }
        Mode mode = chooseMode(content);
        if (mode == Mode.BYTE && !StandardCharsets.ISO_8859_1.equals(charset)) {
            segments.add(new EncodingSegment(Mode.ECI, 0, 0, 0));
        }
        segments.add(new EncodingSegment(mode, 0, 0, content.length()));
        return new EncodingResult(this, version, segments);
    }

    private Mode chooseMode(String content) {
        if (CharsetSupport.SHIFT_JIS != null && CharsetSupport.SHIFT_JIS.equals(charset)
                && EncoderHelper.isOnlyDoubleByteKanji(content)) {
            return Mode.KANJI;
        }
        boolean hasNumeric = false;
        boolean hasAlphanumeric = false;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c >= '0' && c <= '9') {
                hasNumeric = true;
            } else if (EncoderHelper.getAlphanumericCode(c) != -1) {
                hasAlphanumeric = true;
            } else {
                return Mode.BYTE;
            }
        }
        if (hasAlphanumeric) {
            return Mode.ALPHANUMERIC;
        }
        if (hasNumeric) {
            return Mode.NUMERIC;
        }
        return Mode.BYTE;
    }
}
