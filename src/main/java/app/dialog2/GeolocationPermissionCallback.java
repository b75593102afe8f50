/*
 * Answers a WebView geolocation prompt for a single origin. onSuccess grants it, onFailure denies
 * it, and neither asks WebView to remember the answer. kind is stored, but both switch branches
 * behave the same way.
 */
package app.dialog2;

import android.webkit.GeolocationPermissions;

import app.browser.host.NavigationCallback;

public final class GeolocationPermissionCallback
        implements ActionCallback, NavigationCallback {

    /**
     * WebView's callback for the pending request. Each outcome invokes it once.
     */
    public final GeolocationPermissions.Callback callback;

    public final int kind;

    public final String origin;

    public GeolocationPermissionCallback(GeolocationPermissions.Callback callback, String origin, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onFailure() {
        switch (kind) {
            case 0: {
                GeolocationPermissions.Callback cb;
                cb = callback;
                String origin = this.origin;
                // The arguments are invoke(origin, allow, retain). This denies without retaining,
                // so WebView does not keep the answer for later requests.
                cb.invoke(origin, false, false);
                break;
            }

            default: {
                GeolocationPermissions.Callback cb;
                cb = callback;
                String origin = this.origin;
                cb.invoke(origin, false, false);
                break;
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0: {
                GeolocationPermissions.Callback cb;
                cb = callback;
                String origin = this.origin;
                // Grants the request without retaining it, so the permission is not kept past this
                // answer.
                cb.invoke(origin, true, false);
                break;
            }

            default: {
                GeolocationPermissions.Callback cb;
                cb = callback;
                String origin = this.origin;
                cb.invoke(origin, true, false);
                break;
            }
        }
    }
}
