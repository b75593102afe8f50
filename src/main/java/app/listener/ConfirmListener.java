package app.listener;

/**
 * Told when the user confirms a dialog.
 */
public interface ConfirmListener {
    void onConfirm();

    /**
     * Told when the user cancels the dialog instead; nothing by default.
     */
    default void onCancel() {
    }
}
