/*
 * Serves as both result sink and action handler for saving a bookmark edit. deliver casts its
 * result to a list of BookMarkItem and queues a BrowserTask over that list. stop does the database
 * work: it loads the record for activity.bookMarkUid and writes it back with the editor's title,
 * keeping its parentUid, uid and url. It then rebinds the activity's folder tree and posts a
 * GapMarker event. start2 and finish2 do nothing.
 */
package app.bookmark.folder;

import app.browser.history.BrowserDataHelper;
import app.browser.history.BookmarkEditUpdate;
import app.bookmark.model.BookmarkNode;
import androidx.room.support.DatabaseOperation;
import androidx.room.util.DBUtil;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;
import app.browser.main.BrowserTask;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;
import app.browser.model.BookMarkItem;
import app.model3.GapMarker;
import app.mvp.base.FragmentPresenter;

import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;

import java.util.List;

public final class BookMarkEditLoader implements ResultSink, ActionHandler {

    public final MainBookMarkEditActivity activity;

    public BookMarkEditLoader(MainBookMarkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start2() {
    }

    /**
     * 收到加载结果
     */
    @Override
    public void deliver(Object result) {
        // Unchecked cast; the result must be a List of BookMarkItem.
        List<BookMarkItem> items = (List<BookMarkItem>) result;
        int defaultIndex = MainBookMarkEditActivity.DEFAULT_INDEX;
        activity.addDisposable(FragmentPresenter.toObservable(new BrowserTask (activity, items)));
    }

    @Override
    public void finish2() {
    }

    @Override
    public void stop() {
        // The lazy helper's target must already be a BrowserTask; the DAO's first field is cast to
        // the generated database for both calls below.
        BrowserDataHelper helper = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getBookMarkSiteDao();
        // The folder takes the name typed in the editor and keeps its url; the move follows.
        BookmarkNode folder = (BookmarkNode) DBUtil.performBlocking((XMBrowserDatabase_Impl) helper.first, true, false, new DatabaseOperation(activity.bookMarkUid, 13));
        String title = ((BookMarkFolderFragment) activity.mvpView).titleEdit.getText().toString();
        // Runs only after the blocking read has returned, so the update is built from the stored
        // parentUid, uid and url.
        DBUtil.performBlocking((XMBrowserDatabase_Impl) helper.first, false, true, new BookmarkEditUpdate(folder.parentUid, folder.uid, title, folder.url));
        MainBookMarkEditActivity.bindFolderTree(activity, activity.bookMarkUid, helper);
        // Posted last, after both the rewrite and the tree rebind.
        MultiTaskDispatcher.getInstance().handleEvent(new GapMarker());
    }
}
