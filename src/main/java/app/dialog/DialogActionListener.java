package app.dialog;

import app.function.ValueConsumer;

/**
 * Receives the value a dialog action produced.
 */
public interface DialogActionListener extends ValueConsumer {
    void accept(Object value);
}
