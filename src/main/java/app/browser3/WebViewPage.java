/*
 * Declares a page type that adds no members to ActivityLifecycle.
 */
package app.browser3;

import app.mvp.base.ActivityLifecycle;

public interface WebViewPage extends ActivityLifecycle {
}
