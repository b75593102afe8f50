package reactive;

/**
 * Maps one value to another; concat-map stages use it to turn each value into the Publisher
 * whose values follow.
 */
public interface ValueMapper {
    Object apply(Object value);
}
