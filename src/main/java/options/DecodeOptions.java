package options;

import java.util.HashMap;

/**
 * Options of one image decode, by name.
 */
public final class DecodeOptions {
    public final HashMap<String, Object> values = new HashMap<>();
}
