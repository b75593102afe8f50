package app.bookmark;

import app.browser.model.BookMarkItem;
import app.mvp.base.ActivityLifecycle;

import java.util.List;

/**
 * The bookmark list view; the activity's mvpView is cast to it.
 */
public interface BookMarkHost extends ActivityLifecycle {
    void setBookmarks(List<BookMarkItem> bookmarks);
}
