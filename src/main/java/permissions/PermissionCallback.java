package permissions;

import java.util.ArrayList;

/**
 * Result of a permission request: the granted and the denied permissions.
 */
public interface PermissionCallback {
    void onResult(ArrayList granted, ArrayList denied);

    default void onFinished() {
    }
}
