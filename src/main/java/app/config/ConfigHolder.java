/*
 * Exposes one shared RequestHelper, created with the argument 3, for any caller.
 */
package app.config;

import app.permission.request.RequestHelper;

public abstract class ConfigHolder {

    public static final RequestHelper pool = new RequestHelper(3);
}
