/*
 * Runs bookmark edits as an ActionHandler whose work is all in stop(); start2() does nothing in
 * either branch. With actionType 0 it looks up the record stored for the activity's bookMarkUrl
 * and copies that record's uid and parentUid onto the activity. With any other actionType it
 * builds a new type-2 record named from the fragment's titleEdit and inserts it under the folder
 * held in the static ActivityAdapterBookMarkFolder.selectedFolder. It then posts a GapMarker
 * through MultiTaskDispatcher. State moves through public fields on the activity, its presenter
 * and the adapter class.
 */
package app.bookmark.folder;

import app.browser.history.BrowserDataHelper;
import app.browser.main.BrowserTask;
import app.bookmark.model.BookmarkNode;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.model3.GapMarker;

import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;

public final class BookMarkEditAction implements ActionHandler {
    /**
     * Host activity: read for its URL and database helper, and written with the uid results.
     */
    public final MainBookMarkEditActivity activity;

    /**
     * 0 selects the lookup branch; any other value selects the insert branch.
     */
    public final int actionType;
    
    public BookMarkEditAction(MainBookMarkEditActivity settingActivity,int actionType) {
        this.actionType = actionType;
        activity = settingActivity;
    }

    @Override
    public void start2() {
        if(actionType == 0){

        }else{

        }
    }

    @Override
    public void stop() {
        if(actionType == 0){
            BrowserDataHelper BrowserDataHelper
                    = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getBookMarkSiteDao();
            // 查询书签是否存在
            BookmarkNode bookMark = BrowserDataHelper.findByUrl(activity.bookMarkUrl);
            // If no record matches the URL, bookMarkUid and parentUid keep whatever values they
            // already held.
            if (bookMark != null) {
                activity.bookMarkUid = bookMark.uid;
                activity.parentUid = bookMark.parentUid;
            }
        }else{
            BrowserDataHelper BrowserDataHelper
                    = ((BrowserTask) activity.getLazyHelper().target).getDatabase().getBookMarkSiteDao();
            // mvpView must be a BookMarkFolderFragment, or this cast throws ClassCastException.
            String title = ((BookMarkFolderFragment)(BookMarkEditCallback) activity.mvpView).titleEdit.getText().toString();
            // selectedFolder must already be set, or this line throws. For example, a selected
            // folder with id 7 at level 1 gives parentUid 7 and level 2.
            int assignmentParentUid = ActivityAdapterBookMarkFolder.selectedFolder.id;
            int assignmentLevel = ActivityAdapterBookMarkFolder.selectedFolder.level + 1;
            BookmarkNode record = new BookmarkNode();
            record.name = title;
            record.parentUid = assignmentParentUid;
            record.type = 2;
            record.level = assignmentLevel;
            // The insert time in milliseconds is the rank, so a later insert gets a larger rank.
            record.rank = System.currentTimeMillis();
            BrowserDataHelper.insert(record);
            // Posted only after the insert returns.
            MultiTaskDispatcher.getInstance().handleEvent(new GapMarker());
        }
    }
}
