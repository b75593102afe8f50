/*
 * Callback with separate no-argument hooks for a successful and a failed outcome.
 */
package app.dialog2;

public interface ActionCallback {

    void onSuccess();
    void onFailure();
}
