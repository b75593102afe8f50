package app.bookmark;

import app.mvp.base.ActivityLifecycle;

/**
 * This adds nothing to ActivityLifecycle; the activity's mvpView is cast to it.
 */
public interface BookMarkHost extends ActivityLifecycle {
}
