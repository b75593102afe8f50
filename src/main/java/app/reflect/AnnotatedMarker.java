/*
 * Joins the empty Marker interface with Annotated and adds nothing else.
 */
package app.reflect;

public interface AnnotatedMarker extends Marker, Annotated {



}
