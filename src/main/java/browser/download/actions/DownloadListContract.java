package browser.download.actions;

import app.mvp.base.ActivityLifecycle;

/**
 * Adds no members; DownloadListFragment implements it to get ActivityLifecycle.
 */
public interface DownloadListContract extends ActivityLifecycle {

}
