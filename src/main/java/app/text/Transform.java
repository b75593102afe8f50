package app.text;

/**
 * Transforms one value.
 */
public interface Transform {
    Object apply(Object value);
}
