/*
 * Holds one shared static RequestHelper instance for the app.task package.
 */
package app.task;

import app.permission.request.RequestHelper;

public abstract class TaskPools {

    public static final RequestHelper pool = new RequestHelper(5);
}
