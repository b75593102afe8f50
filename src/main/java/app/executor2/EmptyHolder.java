/*
 * Holds one shared, stateless instance, created when the class initializes.
 */
package app.executor2;

public final class EmptyHolder {

    public static final EmptyHolder INSTANCE;

    static {
        INSTANCE = new EmptyHolder();
    }
}
