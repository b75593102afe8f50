package requestspec;

import java.util.HashMap;

/**
 * Extra options of a request, by name.
 */
public final class SpecOptions {
    public final HashMap<String, Object> values = new HashMap<>();
}
