/*
 * Runs the bookmark management screen, where the activity is its own presenter and hands a
 * BookmarkManageFragment to act as the view. initLayout binds six OperationProvider requests to
 * pools from the BrowserTask. initEvent then loads the current folder and subscribes to GapMarker
 * events through MultiTaskDispatcher with a BookMarkRefreshCallback. Search text goes to
 * refreshRequest, tagged by a rising searchCounter. The back key unwinds edit mode, then search,
 * then folder depth, before leaving the screen.
 */
package com.xm.plugin_browser.ui.activity.main_book_mark;

import app.browser.task.BrowserTaskWorker;

import app.util.AppUtils;

import app.mvp.base.ActivityLifecycle;
import app.mvp.base.FragmentPresenter;

import app.bridge.StorePair;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.adapter.MutilTypeDragAndSwip;

import java.util.ArrayList;
import java.util.List;

import app.browser.main.BrowserTask;

import app.model3.GapMarker;

import app.fetch.OperationProvider;

import app.browser.main2.ActionDelegate;

import app.dialog.ui.DialogHost;

import navigation.ParentFolderTask;

import app.mvp.view.ActivityView;

import app.bookmark.BookMarkHost;
import app.bookmark.BookMarkListCallback;
import app.bookmark.BookMarkPageHost;
import app.bookmark.BookMarkRefreshCallback;
import app.bookmark.BookmarkManageFragment;

import app.browser.main3.MultiTaskDispatcher;

public class MainBookMarkActivity extends BaseMainActivity<BookMarkHost, BookMarkPageHost> implements BookMarkPageHost {


    // --- Requests ---
    public OperationProvider folderRequest;
    public OperationProvider bookmarkListRequest;
    public OperationProvider refreshRequest;
    public OperationProvider folderLoadRequest;
    public OperationProvider bookmarkRequest;
    public OperationProvider backRequest;
    /**
     * Every search-text change raises this counter, including clears, so each query gets a
     * distinct id and any query still in flight no longer matches the current value.
     */
    public int searchCounter = 0;

    public String searchQuery = "";
    /**
     * Going up a folder on back is only allowed while this is above 1 and currentFolderId is
     * positive.
     */
    public int navDepth = 1;
    public int currentFolderId = 0;
    /**
     * Six fixed colours shared statically; the shortcut-pinned receiver also reads this array.
     */
    public static final int[] palette = new int[]{
            Color.parseColor("#2D8CFF"),
            Color.parseColor("#14B8A6"),
            Color.parseColor("#FF7A59"),
            Color.parseColor("#8B5CF6"),
            Color.parseColor("#F59E0B"),
            Color.parseColor("#10B981")
    };

    @Override
    public final void initLayout() {
        ActionDelegate delegate = getLazyHelper();
        BrowserTask task = (BrowserTask) delegate.target;
        StorePair store = task.getPool();
        AppUtils.throwIfNull(store);
        // Each provider gets a fresh getPool result. folderRequest alone takes it through its
        // constructor, and the rest take it through state.
        folderLoadRequest = new OperationProvider(14);
        folderLoadRequest.state = store;
        store = task.getPool();
        AppUtils.throwIfNull(store);
        bookmarkRequest = new OperationProvider(15);
        bookmarkRequest.state = store;
        store = task.getPool();
        AppUtils.throwIfNull(store);
        refreshRequest = new OperationProvider(16);
        refreshRequest.state = store;
        store = task.getPool();
        AppUtils.throwIfNull(store);
        backRequest = new OperationProvider(22);
        backRequest.state = store;
        store = task.getPool();
        AppUtils.throwIfNull(store);
        folderRequest = new OperationProvider(store, 21);
        store = task.getPool();
        AppUtils.throwIfNull(store);
        bookmarkListRequest = new OperationProvider(17);
        bookmarkListRequest.state = store;
    }

    @Override
    public final void initEvent() {
        // currentFolderId starts at 0, so the first load asks for folder 0 with meta set to true.
        loadFolder(currentFolderId, true);
        MultiTaskDispatcher.getInstance().launchRequest(GapMarker.class, compositeDisposable, new BookMarkRefreshCallback(this, 0));

    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        BookmarkManageFragment fragment = new BookmarkManageFragment();
        // The lists and keyword are set here so they are non-null before the fragment is used;
        // onBackPressed reads searchKeyword.
        fragment.allItems = new ArrayList<>();
        fragment.filteredItems = new ArrayList<>();
        fragment.searchKeyword = "";
        MutilTypeDragAndSwip helper = new MutilTypeDragAndSwip();
        helper.showMode = 3;
        helper.dragEnabled = false;
        helper.swipeEnabled = false;
        fragment.dragSwipeHelper = helper;
        return fragment;
    }

    public final void loadFolder(int folderId, boolean meta) {
        // The folder id and the meta flag are stored on the provider before subscribing, and the
        // same values are also given to the BookMarkListCallback.
        folderLoadRequest.fragment = folderId;
        folderLoadRequest.subscription = meta;
        
        folderLoadRequest.subscribeTo(new BookMarkListCallback(this, meta, folderId), compositeDisposable);
    }

    public final void showBookmarks(List items){
        bookmarkListRequest.fragment = items;
        // The list is sent with whatever folder is current at call time.
        bookmarkListRequest.subscription = currentFolderId;
        bookmarkListRequest.subscribeTo(new DialogHost(25), compositeDisposable);
    }

    public final void onSearchTextChanged(String raw) {
        // Null becomes an empty string and the text is trimmed, so input of only spaces counts as
        // no search.
        searchQuery = raw == null ? "" : raw.trim();
        boolean searchOn = !TextUtils.isEmpty(searchQuery);
        if (!searchOn) {
            // 关键：查询清空时立即推送空态，避免依赖异步任务
            ++searchCounter;
            ArrayList emptyList = new ArrayList<>();
            ((BookmarkManageFragment) mvpView).setBookmarks(emptyList);
            return;
        }
        // Example: after two queries the counter is 2; typing "ab" makes it 3, and the worker gets
        // request id 3 along with the argument 7.
        int requestId = ++searchCounter;
        refreshRequest.fragment = searchQuery;
        refreshRequest.subscribeTo(new BrowserTaskWorker(this, requestId, 7), compositeDisposable);

    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getRawX();
        ev.getRawY();

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onBackPressed() {
        ((BookmarkManageFragment) mvpView).clearSearchFocus();
        BookmarkManageFragment fragment = (BookmarkManageFragment) mvpView;
        // Each back press undoes only one level, in this order: mode 1 returns to mode 0, a
        // non-empty keyword clears the search, a nested folder goes up, and only otherwise does
        // the activity handle back normally.
        if (fragment.mode == 1) {
            fragment.setMode(0);
            return;
        }
        if (!TextUtils.isEmpty(fragment.searchKeyword)) {
            ((BookmarkManageFragment) mvpView).clearSearch(true);
            return;
        }
        if (navDepth > 1 && currentFolderId > 0) {
            // go back to the parent folder
            int target = currentFolderId;
            // The task's disposable is kept via addDisposable. loadFolder then reads
            // currentFolderId at the moment it is called, after the task was started, and uses
            // meta set to false.
            addDisposable(FragmentPresenter.toObservable(new ParentFolderTask(this, target)));
            loadFolder(currentFolderId, false);
            return;
        }
        super.onBackPressed();
    }

}
