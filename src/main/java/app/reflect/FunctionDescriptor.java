package app.reflect;

import app.lazy.LazyMarker;

/**
 * Represents a function.
 */
public interface FunctionDescriptor extends LazyMarker, Invocable {

    public abstract boolean isOperator(); // 操作符函数

    public abstract boolean isInfix(); // 中序函数

    public abstract boolean isInline(); // 内联函数

    public abstract boolean isExternal(); // 外部函数

    /**
     * Redeclared from Invocable unchanged, so implementers still supply a single isSuspend.
     */
    @Override
    public abstract boolean isSuspend(); // 挂起函数

}
