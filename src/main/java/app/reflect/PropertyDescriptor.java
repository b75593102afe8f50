package app.reflect;

/**
 * Represents a declaration of a property.
 */
public interface PropertyDescriptor extends Invocable {

    /**
     * These flags reach both Property and MutableProperty through inheritance.
     */
    public abstract boolean isConst(); // 是否是常量

    public abstract boolean isLateinit(); // 是否是后期初始化

}
