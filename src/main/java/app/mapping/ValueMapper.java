package app.mapping;

/**
 * Maps a value, given its owner.
 */
public interface ValueMapper {
    Object apply2(Object owner, Object value);
}
