package httptag;

import java.util.Collections;
import java.util.Map;

/**
 * The tags of a request, by type.
 */
public final class TagSet {
    public static final TagSet EMPTY = new TagSet(Collections.emptyMap());

    public final Map<Class<?>, Object> tags;

    public TagSet(Map<Class<?>, Object> tags) {
        this.tags = tags;
    }
}
