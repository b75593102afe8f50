/*
 * Holds the screen width, read once when the class is first loaded.
 */
package app.browser5;

import app.util.AppUtils;

public abstract class Defaults {
    public static final int DEFAULT_FLAGS = app.util2.AppUtils.getScreenWidth(AppUtils.getAppContext());
}
