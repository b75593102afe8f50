package app.reactive;

/**
 * A source of values that a Subscriber subscribes to.
 */
public interface Publisher {
    void subscribe(Subscriber subscriber);
}
