package holder;

/**
 * Receives a value, or is told that none will come.
 */
public interface ValueHolder extends app.function.ValueConsumer {
    void accept(Object value);

    void onCancel();
}
