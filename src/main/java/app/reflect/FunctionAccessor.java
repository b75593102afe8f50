/*
 * Joins NamedFunction and Setter into one type and declares no members.
 */
package app.reflect;

import app.functions.Setter;

public interface FunctionAccessor extends NamedFunction, Setter {

}
