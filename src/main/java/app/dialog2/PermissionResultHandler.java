package app.dialog2;

import android.webkit.PermissionRequest;

import java.util.ArrayList;

import app.browser.host.BrowserFragment;
import app.browser.host.NavigationCallback;
import permissions.PermissionCallback;

/**
 * Result of the Android permission request made for a web page's permission prompt. kind 0: the
 * host is a WebPageFragment and callback an ActionCallback; any other kind: a BrowserFragment and
 * a NavigationCallback. The web request is granted only when every Android permission was
 * granted. A result for an older request (the host's request counter moved on) or for a request
 * the page has cancelled meanwhile is dropped.
 */
public final class PermissionResultHandler implements PermissionCallback {
    public final Object host;
    public final PermissionRequest request;
    public final int requestId;
    public final ArrayList resources;
    public final Object callback;
    public final boolean alreadyAllowed;
    public final ArrayList permissions;
    public final String origin;
    public final int kind;

    public PermissionResultHandler(Object host, PermissionRequest request, int requestId, ArrayList resources, Object callback,
                                   boolean alreadyAllowed, ArrayList permissions, String origin, int kind) {
        this.host = host;
        this.request = request;
        this.requestId = requestId;
        this.resources = resources;
        this.callback = callback;
        this.alreadyAllowed = alreadyAllowed;
        this.permissions = permissions;
        this.origin = origin;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList granted, ArrayList denied) {
        boolean allGranted = denied == null || denied.isEmpty();
        switch (kind) {
            case 0: {
                WebPageFragment fragment = (WebPageFragment) host;
                if (requestId != fragment.requestCounter) {
                    return;
                }
                if (request != null && request == fragment.pendingPermissionRequest) {
                    boolean canceled = fragment.permissionPending;
                    fragment.pendingPermissionRequest = null;
                    fragment.permissionPending = false;
                    if (canceled) {
                        return;
                    }
                }
                if (allGranted) {
                    ((ActionCallback) callback).onSuccess();
                } else {
                    ((ActionCallback) callback).onFailure();
                }
                return;
            }
            default: {
                BrowserFragment fragment = (BrowserFragment) host;
                if (requestId != fragment.requestCounter) {
                    return;
                }
                if (request != null && request == fragment.pendingPermissionRequest) {
                    boolean canceled = fragment.pendingMediaGrant;
                    fragment.pendingPermissionRequest = null;
                    fragment.pendingMediaGrant = false;
                    if (canceled) {
                        return;
                    }
                }
                if (allGranted) {
                    ((NavigationCallback) callback).onSuccess();
                } else {
                    ((NavigationCallback) callback).onFailure();
                }
                return;
            }
        }
    }
}
