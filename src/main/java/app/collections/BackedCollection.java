package app.collections;

/**
 * A collection whose text form lists its backing array.
 */
public interface BackedCollection {
}
