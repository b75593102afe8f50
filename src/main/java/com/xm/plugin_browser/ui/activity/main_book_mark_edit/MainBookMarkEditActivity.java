/*
 * Lets the user add or edit a bookmark or folder, choosing its steps by the integer
 * PARAM_BOOK_MARK_TYPE extra. initLayout builds two OperationProvider instances, codes 13 and 22,
 * that share the pool of the BrowserTask behind the lazy helper. initEvent reads the extras for
 * the type, fills the title and URL fields of the BookMarkFolderFragment view, and calls
 * loadBookMarks. loadBookMarks reconfigures bookMarkLoader and subscribes a BookMarkEditLoader to
 * compositeDisposable, so it needs bookMarkLoader to have been set by initLayout first. The static
 * bindFolderTree moves a folder under the adapter's selected folder and rewrites the stored levels
 * of its descendants.
 */
package com.xm.plugin_browser.ui.activity.main_book_mark_edit;

import app.util.AppUtils;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import app.bookmark.folder.BookMarkEditCallback;
import app.bookmark.folder.BookMarkEditLoader;
import app.bookmark.folder.BookMarkFolderFragment;
import app.bookmark.folder.BookMarkEditAction;
import app.bookmark.folder.BookMarkCallback;

import androidx.room.util.DBUtil;

import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;

import java.util.ArrayList;
import java.util.List;

import app.browser.main.BrowserTask;

import app.bookmark.model.BookmarkNode;

import app.browser.history.BookmarkReparent;
import app.browser.history.BrowserDataHelper;

import app.fetch.OperationProvider;

import app.browser.main2.ActionDelegate;

import app.browser.task.BrowserTaskWorker;

import app.mvp.view.ActivityView;

public class MainBookMarkEditActivity extends BaseMainActivity<BookMarkEditCallback, BookMarkCallback> implements BookMarkCallback {

    /**
     * Fallback for the uid extras when they are absent, so a missing uid or parent uid reads as 0.
     */
    public static final int DEFAULT_INDEX = 0;
    public int bookMarkType;
    /**
     * Stays -1 unless the type is 2 or 4; if the extra is missing for those types it becomes
     * DEFAULT_INDEX (0), not -1.
     */
    public int bookMarkUid = -1;
    /**
     * Replaced only for type 5, and Intent.getIntegerArrayListExtra returns null when the extra is
     * absent; loadBookMarks turns that null into an empty list.
     */
    public ArrayList parentUidList = new ArrayList<>();
    public int parentUid = 0;
    /**
     * getStringExtra returns null for a missing key, so this and bookMarkUrl can be null after
     * initEvent even though they start as "".
     */
    public String bookMarkTitle = "";
    public String bookMarkUrl = "";

    public OperationProvider bookMarkLoader;
    public OperationProvider folderLoader;

    @Override
    public void initEvent() {
        // Read the extras that belong to the given edit type
        bookMarkType = getIntent().getIntExtra("PARAM_BOOK_MARK_TYPE", 0);
        // Extras read per type: 1 takes title and URL; 2 adds uid and parent uid; 3 takes the
        // parent uid only; 4 takes parent uid, title and uid; 5 takes parent uid and the parent
        // uid list. Any other type reads nothing.
        if (bookMarkType == 1) {
            bookMarkTitle = getIntent().getStringExtra("PARAM_BOOK_MARK_EDIT_TITLE");
            bookMarkUrl = getIntent().getStringExtra("PARAM_BOOK_MARK_EDIT_URL");
        } else if (bookMarkType == 2) {
            bookMarkTitle = getIntent().getStringExtra("PARAM_BOOK_MARK_EDIT_TITLE");
            bookMarkUrl = getIntent().getStringExtra("PARAM_BOOK_MARK_EDIT_URL");
            bookMarkUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_UID", DEFAULT_INDEX);
            parentUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", DEFAULT_INDEX);
        } else if (bookMarkType == 3) {
            parentUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", DEFAULT_INDEX);
        } else if (bookMarkType == 4) {
            parentUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", DEFAULT_INDEX);
            bookMarkTitle = getIntent().getStringExtra("PARAM_BOOK_MARK_EDIT_TITLE");
            bookMarkUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_UID", DEFAULT_INDEX);
        } else if (bookMarkType == 5) {
            parentUid = getIntent().getIntExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", DEFAULT_INDEX);
            parentUidList = getIntent().getIntegerArrayListExtra("PARAM_BOOK_MARK_EDIT_PARENT_LIST_UID");
        }

        // The second chain acts on the values read above; types 1 and 2 subscribe an extra
        // observable before filling the fields, while types 3 to 5 only load the list.
        if (bookMarkType == 1) {
            addDisposable(FragmentPresenter.toObservable(new BookMarkEditAction(MainBookMarkEditActivity.this, 0)));
            ((BookMarkFolderFragment) mvpView).titleEdit.setText(bookMarkTitle);
            ((BookMarkFolderFragment) mvpView).urlEdit.setText(bookMarkUrl);
            // Null means an empty uid list, with the list flag false.
            loadBookMarks(null, false);
        } else if (bookMarkType == 2) {
            addDisposable(FragmentPresenter.toObservable(new BrowserTaskWorker(6, MainBookMarkEditActivity.this)));
            ((BookMarkFolderFragment) mvpView).titleEdit.setText(bookMarkTitle);
            ((BookMarkFolderFragment) mvpView).urlEdit.setText(bookMarkUrl);
            loadBookMarks(null, false);
        } else if (bookMarkType == 3) {
            loadBookMarks(null, false);
        } else if (bookMarkType == 4) {
            ((BookMarkFolderFragment) mvpView).titleEdit.setText(bookMarkTitle);
            // Type 4 passes a one-element list holding its own uid, e.g. uid 7 gives [7], with the
            // flag set to true.
            ArrayList disabledFolderUids = new ArrayList();
            disabledFolderUids.add(bookMarkUid);
            loadBookMarks(disabledFolderUids, true);
        } else if (bookMarkType == 5) {
            // May be null if the list extra was absent; loadBookMarks substitutes an empty list.
            loadBookMarks(parentUidList, true);
        }
    }

    @Override
    public final ActivityView createPresenter() {
        // The activity is its own presenter view, matching its BookMarkCallback role.
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        // initEvent casts mvpView to BookMarkFolderFragment, the type created here, to reach
        // titleEdit and urlEdit.
        return new BookMarkFolderFragment();
    }

    @Override
    public void initLayout() {
        // Both providers take the pool from the same BrowserTask target, and each pool is
        // null-checked before it is stored.
        ActionDelegate delegate = getLazyHelper();
        StorePair storePair = ((BrowserTask) delegate.target).getPool();
        AppUtils.checkNotNull(storePair);
        OperationProvider bookMarkProvider = new OperationProvider(13);
        bookMarkProvider.state = storePair;
        bookMarkLoader = bookMarkProvider;
        StorePair folderStorePair = ((BrowserTask) delegate.target).getPool();
        AppUtils.checkNotNull(folderStorePair);
        OperationProvider folderProvider = new OperationProvider(22);
        folderProvider.state = folderStorePair;
        folderLoader = folderProvider;
    }

    /**
     * Shares one provider across calls: each call overwrites its fragment flag and subscription
     * list, then subscribes a new loader whose disposable is tracked by compositeDisposable.
     */
    public void loadBookMarks(ArrayList disabledFolderUids, boolean listLabel) {
        if (disabledFolderUids == null) {
            disabledFolderUids = new ArrayList();
        }
        FragmentPresenter loader = bookMarkLoader;
        loader.fragment = listLabel;
        loader.subscription = disabledFolderUids;
        loader.subscribeTo(new BookMarkEditLoader(MainBookMarkEditActivity.this), compositeDisposable);
    }

    /**
     * Uses the static ActivityAdapterBookMarkFolder.selectedFolder as the move target, so a folder
     * must be selected before this runs. The reparent runs through Room's blocking helper on the
     * database held in helper.first and gives the moved folder level selected.level + 1.
     */
    public static void bindFolderTree(MainBookMarkEditActivity activity, int folderUid, BrowserDataHelper helper) {
        int moveTargetFolderUid = ActivityAdapterBookMarkFolder.selectedFolder.id;
        int baseLevel = ActivityAdapterBookMarkFolder.selectedFolder.level + 1;
        DBUtil.performBlocking((XMBrowserDatabase_Impl) helper.first, false, true, new BookmarkReparent(baseLevel, moveTargetFolderUid, folderUid));
        int folderBaseLevel = ActivityAdapterBookMarkFolder.selectedFolder.level;
        int childLevel = folderBaseLevel + 2;
        int grandChildLevel = folderBaseLevel + 3;
        int greatGrandChildLevel = folderBaseLevel + 4;
        int deepestLevel = folderBaseLevel + 5;

        // Update the level of the descendants, four levels deep
        for (BookmarkNode bookmarkModel : (List<BookmarkNode>) helper.listByStatus(folderUid)) {
            // Levels follow the selected folder: with selected level 1, the moved folder is at 2,
            // its children get 3, grandchildren 4, great-grandchildren 5 and the next level 6.
            // Nodes more than four levels below the moved folder are not updated.
            helper.updateStatus(bookmarkModel.uid, childLevel);

            // Each nested loop queries the children of the node just updated, so the walk is
            // depth-first, one query per node.
            for (BookmarkNode bookmarkModel1 : (List<BookmarkNode>) helper.listByStatus(bookmarkModel.uid)) {
                helper.updateStatus(bookmarkModel1.uid, grandChildLevel);

                for (BookmarkNode model : (List<BookmarkNode>) helper.listByStatus(bookmarkModel1.uid)) {
                    helper.updateStatus(model.uid, greatGrandChildLevel);

                    for (BookmarkNode bookmarkModel2 : (List<BookmarkNode>) helper.listByStatus(model.uid)) {
                        helper.updateStatus(bookmarkModel2.uid, deepestLevel);
                    }
                }
            }
        }

    }
}
