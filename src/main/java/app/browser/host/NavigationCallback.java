/*
 * Callback with separate no-argument methods for a successful or a failed outcome.
 */
package app.browser.host;

public interface NavigationCallback {
    void onSuccess();

    void onFailure();
}
