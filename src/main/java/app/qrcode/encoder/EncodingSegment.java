package app.qrcode.encoder;

import java.nio.charset.Charset;

import app.browser.main.EncodingResult;
import app.qrcode.common.EncoderSet;
import app.qrcode.model.MinimalEncoder;
import app.qrcode.model.Mode;

/**
 * One segment of an encoding: characterLength characters of the text from fromPosition in one
 * mode, with the charset of encoderSet index charsetIndex (an ECI segment carries no characters).
 */
public final class EncodingSegment {
    public final Mode mode;
    public final int fromPosition;
    public final int charsetIndex;
    public final int characterLength;
    public EncodingResult result;

    public EncodingSegment(Mode mode, int fromPosition, int charsetIndex, int characterLength) {
        this.mode = mode;
        this.fromPosition = fromPosition;
        this.charsetIndex = charsetIndex;
        this.characterLength = characterLength;
    }

    /**
     * The value of the character count field: bytes in byte mode, characters otherwise.
     */
    public int characterCount() {
        if (mode == Mode.BYTE) {
            MinimalEncoder encoder = (MinimalEncoder) result.encoder;
            Charset charset = ((EncoderSet) encoder.encoderSet).encoders[charsetIndex].charset();
            String text = (String) encoder.text;
            return text.substring(fromPosition, fromPosition + characterLength).getBytes(charset).length;
        }
        return characterLength;
    }
}
