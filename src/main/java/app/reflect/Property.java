package app.reflect;

import app.functions.ConnectionAction;

/**
 * Represents a read-only property.
 */
public interface Property extends PropertyDescriptor, ConnectionAction {

    /**
     * Declares no setter; MutableProperty adds getSetter on top of this interface.
     */
    public abstract Object get(Object obj); // 获取

    public abstract GetterFunction getGetter(); // 获取器

    public abstract Object getDelegate(Object prop); // 获取代理

}
