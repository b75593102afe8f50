/*
 * Describes something callable, either by position through call or with a map through callBy, and
 * exposes its modifiers, parameters and return type.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Invocable extends Annotated {



    Object callBy(Map args);



    boolean isSuspend();



    Object call(Object... args);



    boolean isAbstract();



    boolean isFinal();



    boolean isOpen();



    List getParameters();



    Visibility getVisibility();



    List getTypeParameters();



    TypeInfo getReturnType();



}
