package app.reflect;

import java.util.List;

/**
 * Represents an annotated element.
 */
public interface Annotated {

    /**
     * Base contract that Invocable, TypeInfo and AnnotatedMarker all extend.
     */
    public abstract List getAnnotations(); // 返回注解列表

}
