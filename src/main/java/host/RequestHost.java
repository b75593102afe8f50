package host;

import android.app.Activity;

import java.util.List;

import app.model.Permission;

/**
 * Asks the system for a group of permissions and runs done when the user has answered.
 */
public interface RequestHost {
    void requestPermissions(Activity activity, List<Permission> permissions, Runnable done);
}
