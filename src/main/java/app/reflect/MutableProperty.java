package app.reflect;

/**
 * Represents a mutable property.
 */
public interface MutableProperty extends PropertyDescriptor, Property {

    /**
     * Only the setter is added here; the getter comes from Property.
     */
    public abstract FunctionAccessor getSetter(); // 获取设置器接口

}
