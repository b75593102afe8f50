package flow;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.model.Permission;
import callback.PermissionDescription;
import common.PermissionDefaults;
import host.RequestHost;
import permissions.PermissionCallback;

/**
 * One permission request: asks group after group and then reports granted and denied.
 */
public final class RequestFlow {
    public final Activity activity;
    public final List<Permission> permissions;
    public final RequestHost host;
    public final PermissionDefaults interceptor;
    public final PermissionDescription description;
    public final PermissionCallback callback;

    public RequestFlow(Activity activity, List<Permission> permissions, RequestHost host, PermissionDefaults interceptor,
                       PermissionDescription description, PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.host = host;
        this.interceptor = interceptor;
        this.description = description;
        this.callback = callback;
    }

    public void dispatchResult() {
        ArrayList<Permission> granted = new ArrayList<>();
        ArrayList<Permission> denied = new ArrayList<>();
        for (Permission permission : permissions) {
            if (permission.isGranted(activity)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (callback != null) {
            callback.onResult(granted, denied);
        }
    }

    public static void requestGroup(RequestHost host, Runnable next, PermissionDescription description, Activity activity, List group) {
        final List<Permission> permissions = (List<Permission>) group;
        description.askWhetherRequestPermission(activity, permissions, () -> {
            description.onRequestPermissionStart(activity, permissions);
            host.requestPermissions(activity, permissions, () -> {
                description.onRequestPermissionEnd(activity, permissions);
                next.run();
            });
        }, next);
    }
}
