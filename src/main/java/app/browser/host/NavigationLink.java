/*
 * Adds no members to ActivityLifecycle and only gives that type a name.
 */
package app.browser.host;

import app.mvp.base.ActivityLifecycle;

public interface NavigationLink extends ActivityLifecycle {}
