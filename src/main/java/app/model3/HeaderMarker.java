/*
 * Declares a final class that holds no data and no methods.
 */
package app.model3;

public final class HeaderMarker {
}
