package app.browser.main3;

/**
 * Supplies a value on demand.
 */
public interface DataCallback {
    Object get();
}
