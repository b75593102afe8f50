package app.ui;

import launcher.ActivityLauncher;

/**
 * The permission fragment as a starter of settings activities (special permissions).
 */
public interface PermissionRequestHost extends ActivityLauncher {
}
