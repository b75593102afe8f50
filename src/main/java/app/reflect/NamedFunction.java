/*
 * Subtype of FunctionDescriptor that declares nothing beyond what it inherits.
 */
package app.reflect;

public interface NamedFunction extends FunctionDescriptor {



}
