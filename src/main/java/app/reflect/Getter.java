/*
 * Subtype of FunctionDescriptor that adds no members of its own.
 */
package app.reflect;

public interface Getter extends FunctionDescriptor {

}
