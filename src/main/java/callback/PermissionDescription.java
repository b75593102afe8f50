package callback;

import android.app.Activity;

import java.util.List;

import app.model.Permission;

/**
 * What the user is told around a permission request.
 */
public interface PermissionDescription {
    void askWhetherRequestPermission(Activity activity, List<Permission> permissions, Runnable continueRequest, Runnable breakRequest);

    void onRequestPermissionStart(Activity activity, List<Permission> permissions);

    void onRequestPermissionEnd(Activity activity, List<Permission> permissions);
}
