/*
 * Empty marker interface that declares no methods of its own.
 */
package app.lazy;

public interface LazyMarker {
}
