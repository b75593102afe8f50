package app.permission.options;

import common.PermissionDefaults;

/**
 * The interceptor a permission request is made with: the default one (results passed on as they
 * are).
 */
public class PermissionOptions extends PermissionDefaults {

    public PermissionOptions() {
        super(9);
    }
}
