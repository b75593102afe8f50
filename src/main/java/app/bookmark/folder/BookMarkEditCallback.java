/*
 * Declares no members of its own; it only extends ActivityLifecycle.
 */
package app.bookmark.folder;

import app.mvp.base.ActivityLifecycle;

public interface BookMarkEditCallback extends ActivityLifecycle {
}
