package navigation;

import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import java.util.List;

import app.browser.main.BrowserTask;
import app.browser.main3.ActionHandler;
import app.bookmark.model.BookmarkNode;

/**
 * Back to the parent folder: stop() looks up, off the main thread, which folder holds the folder
 * being left; start2() makes that folder the activity's current one. The list itself is loaded by
 * MainBookMarkActivity.loadFolder(folderId, false).
 */
public final class ParentFolderTask implements ActionHandler {
    public final MainBookMarkActivity activity;
    public final int folderId;
    // -1 until stop() has found the parent
    public int parentId = -1;

    public ParentFolderTask(MainBookMarkActivity activity, int folderId) {
        this.activity = activity;
        this.folderId = folderId;
    }

    @Override
    public void stop() {
        BrowserTask task = (BrowserTask) activity.getLazyHelper().target;
        // With flag false these are the rows of the folder that holds folderId (DatabaseOperation
        // 11, as OperationProvider 14 with meta false); every row carries that folder's id.
        List items = task.getPool().localStore.listByFlag(folderId, false);
        if (items != null && !items.isEmpty()) {
            parentId = ((BookmarkNode) items.get(0)).parentUid;
        }
    }

    @Override
    public void start2() {
        if (parentId >= 0) {
            activity.currentFolderId = parentId;
        }
    }
}
