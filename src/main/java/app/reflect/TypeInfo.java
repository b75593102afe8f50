/*
 * Type description that carries annotations through Annotated and has no members of its own.
 */
package app.reflect;

public interface TypeInfo extends Annotated {



}
