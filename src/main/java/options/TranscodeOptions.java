package options;

import java.util.HashMap;

/**
 * Options of one decode or transcode, by name.
 */
public final class TranscodeOptions {
    public final HashMap<String, Object> values = new HashMap<>();
}
