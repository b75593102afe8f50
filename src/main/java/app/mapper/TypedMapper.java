package app.mapper;

/**
 * Kind 1: casts each event to the class in target.
 */
public final class TypedMapper {
    public final int kind;
    public final Object target;

    public TypedMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object apply(Object event) {
        return ((Class<?>) target).cast(event);
    }
}
