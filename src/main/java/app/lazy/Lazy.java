/*
 * Contract for a value computed on demand, plus a check whether it has been computed yet.
 */
package app.lazy;

public interface Lazy {

    Object getValue();

    boolean isInitialized();
}
