package common;

import android.app.Activity;

import java.util.List;

import app.model.Permission;
import callback.PermissionDescription;

/**
 * The defaults of a permission request: kind 9 the interceptor (passes results on as they are),
 * kind 8 the description (asks nothing, shows nothing).
 */
public class PermissionDefaults implements PermissionDescription {
    public final int kind;

    public PermissionDefaults(int kind) {
        this.kind = kind;
    }

    @Override
    public void askWhetherRequestPermission(Activity activity, List<Permission> permissions, Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List<Permission> permissions) {
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<Permission> permissions) {
    }
}
