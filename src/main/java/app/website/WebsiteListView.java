package app.website;

import app.mvp.base.ActivityLifecycle;

/**
 * Adds no members to ActivityLifecycle; WebsiteManageFragment implements it.
 */
public interface WebsiteListView extends ActivityLifecycle {
}
