/*
 * Watches list position changes and asks the activity to show the adapter's current items when a
 * selected position differs from the last removed one. Removal records the position, and selection
 * does not update it. lastPosition starts at 0, so selecting position 0 before any removal shows
 * nothing.
 */
package app.bookmark;

import app.callback.position.PositionChangeListener;

import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import java.util.List;

public final class PageChangeListener implements PositionChangeListener {
    public final BookmarkManageFragment presenter;
    public int lastPosition;

    public PageChangeListener(BookmarkManageFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onPositionRemoved(int position) {
        lastPosition = position;
    }

    @Override
    public final void onPositionSelected(int position) {
        // Only notify the host when the position actually changed.
        if (lastPosition != position) {
            BookmarkManageFragment bookmarkManageFragment = presenter;
            BookMarkPageHost pageHost = (BookMarkPageHost) bookmarkManageFragment.view;
            List items = bookmarkManageFragment.adapter.getItems();
            ((MainBookMarkActivity) pageHost).showBookmarks(items);
        }
    }
}
