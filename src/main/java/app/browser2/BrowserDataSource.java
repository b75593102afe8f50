/*
 * Marker interface that adds no members to ActivityLifecycle.
 */
package app.browser2;

import app.mvp.base.ActivityLifecycle;

public interface BrowserDataSource extends ActivityLifecycle {
}
