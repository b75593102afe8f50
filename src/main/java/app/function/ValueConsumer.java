package app.function;

/**
 * Takes one value and returns nothing.
 */
public interface ValueConsumer {
    void accept(Object t);
}
