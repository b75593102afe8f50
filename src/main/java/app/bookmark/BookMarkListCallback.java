/*
 * Applies a folder listing delivered as a list of bookmark items to the bookmark screen. It moves
 * the activity's current folder and navigation depth, copies the list into the fragment's allItems
 * and brings selection state and the display up to date.
 */
package app.bookmark;

import android.text.TextUtils;

import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import java.util.ArrayList;
import java.util.List;

import app.browser.main3.ResultSink;
import app.browser.model.BookMarkItem;

public final class BookMarkListCallback implements ResultSink {
    public final MainBookMarkActivity activity;
    public final boolean clearing;
    public final int parentId;

    public BookMarkListCallback(MainBookMarkActivity activity, boolean clearing, int parentId) {
        this.activity = activity;
        this.clearing = clearing;
        this.parentId = parentId;
    }

    @Override
    public final void deliver(Object obj) {
        // When the flag is false, the screen is going back up. The new folder id is read from the
        // first item's parentId and the depth drops by one, so an empty list makes get(0) throw.
        // When the flag is true, the depth rises and the folder id comes from the constructor.
        List<BookMarkItem> items = (List<BookMarkItem>) obj;
        boolean isClearing = this.clearing;
        MainBookMarkActivity mainBookMarkActivity = this.activity;
        if (!isClearing) {
            BookMarkItem firstItem = (BookMarkItem) items.get(0);
            mainBookMarkActivity.currentFolderId = firstItem.parentId;
            mainBookMarkActivity.navDepth--;
        } else {
            mainBookMarkActivity.currentFolderId = this.parentId;
            mainBookMarkActivity.navDepth++;
        }
        BookMarkHost host = (BookMarkHost) mainBookMarkActivity.mvpView;
        BookmarkManageFragment fragment = (BookmarkManageFragment) host;
        ArrayList allItems = fragment.allItems;
        // allItems is cleared and refilled in place, so any other holder of that list sees the new
        // contents.
        allItems.clear();
        allItems.addAll(items);
        // The second argument is true only while the fragment is in selection mode (mode 1).
        BookmarkManageFragment.syncItemSelection(allItems, fragment.mode == 1);
        // Without a keyword the list is rebuilt using the fragment's needsFullRefresh flag. With a
        // keyword only the clear icon and header are updated, and the displayed search results
        // stay.
        if (TextUtils.isEmpty(fragment.searchKeyword)) {
            fragment.refreshList(fragment.needsFullRefresh);
        } else {
            fragment.updateClearIcon();
            fragment.updateHeader();
        }
    }

    @Override
    public final void finish2() {
    }
}
