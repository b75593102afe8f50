package app.qrcode.common;

import java.util.HashMap;
import java.util.Map;

/**
 * ECI designators of the character sets a QR code can declare, looked up by charset name (from
 * ZXing's CharacterSetECI table).
 */
public final class CharacterSetECI {
    public static final Map<String, CharacterSetECI> byName = new HashMap<>();

    static {
        for (com.google.zxing.common.CharacterSetECI eci : com.google.zxing.common.CharacterSetECI.values()) {
            CharacterSetECI value = new CharacterSetECI(new int[]{eci.getValue()});
            byName.put(eci.name(), value);
            try {
                byName.put(eci.getCharset().name(), value);
            } catch (IllegalArgumentException unsupported) {
                // A charset this runtime lacks (ISO-8859-10 here) is known by its ECI name only.
            }
        }
    }

    public final int[] eciValues;

    private CharacterSetECI(int[] eciValues) {
        this.eciValues = eciValues;
    }
}
