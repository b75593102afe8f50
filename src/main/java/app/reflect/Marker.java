/*
 * Empty interface with no members, used here as a common supertype.
 */
package app.reflect;

public interface Marker {
}
