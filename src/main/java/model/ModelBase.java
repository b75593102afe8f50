package model;

/**
 * Provides a value on each call to get().
 */
public interface ModelBase {
    Object get();
}
