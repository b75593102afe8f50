/*
 * Hosts the browsing-history screen, with the activity as its own presenter and a
 * BrowserHistoryFragment as the view. initLayout builds three OperationProviders, each holding the
 * pool read from the BrowserTask lazy helper. initEvent subscribes only the third of them, so it
 * relies on initLayout having assigned historyThirdTab first. Back presses undo one layer of
 * fragment state at a time before the activity closes.
 */
package com.xm.plugin_browser.ui.activity.main_browser_history;

import app.util.AppUtils;

import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import android.text.TextUtils;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.mvp.view.ActivityView;

import app.browser.main.BrowserTask;

import app.fetch.OperationProvider;

import app.browser2.BrowserCallback;
import app.browser2.BrowserDataSource;
import app.browser2.BrowserHistoryFragment;

import app.browser.main3.MultiTaskDispatcher;

/**
 * @Note 历史记录
 */
public class MainBrowserHistoryActivity extends BaseMainActivity<BrowserDataSource, BrowserCallback> implements BrowserCallback {
    public OperationProvider historyFirstTab;
    public OperationProvider historySecondTab;
    public OperationProvider historyThirdTab;

    @Override
    public final void initEvent() {
        // The subscription is passed compositeDisposable, so it is held with the activity's other
        // disposables.
        historyThirdTab.subscribeTo(new MultiTaskDispatcher(29, MainBrowserHistoryActivity.this), compositeDisposable);
    }

    @Override
    public final void initLayout() {
        // The lazy helper's target must be a BrowserTask; any other type fails this cast.
        // getPool() is called once per provider rather than reused.
        BrowserTask helper = (BrowserTask) getLazyHelper().target;
        StorePair pool = helper.getPool();
        AppUtils.requireNonNullComponent(pool);
        // Providers are built in the order 20, 19, 18 and stored to the third, second and first
        // tab fields respectively.
        OperationProvider task = new OperationProvider(20);
        task.state = pool;
        historyThirdTab = task;
        StorePair pool1 = helper.getPool();
        AppUtils.requireNonNullComponent(pool1);
        OperationProvider task1 = new OperationProvider(19);
        task1.state = pool1;
        historySecondTab = task1;
        StorePair pool2 = helper.getPool();
        AppUtils.requireNonNullComponent(pool2);
        OperationProvider task2 = new OperationProvider(18);
        task2.state = pool2;
        historyFirstTab = task2;
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new BrowserHistoryFragment();
    }

    @Override
    public final boolean canBookmark() {
        // History pages cannot be bookmarked from this screen.
        return false;
    }

    @Override
    public final void onBackPressed() {
        // Example: in edit mode with a search of "abc", the first press leaves edit mode, the
        // second clears the search, the third runs the default back.
        BrowserHistoryFragment fragment = (BrowserHistoryFragment) mvpView;
        // The keyboard is hidden on every press, whichever branch follows.
        fragment.hideKeyboard();
        if (fragment.editMode == 1) {
            fragment.setEditMode(0);
        } else if (!TextUtils.isEmpty(fragment.searchQuery)) {
            ((BrowserHistoryFragment) mvpView).clearSearch(true);
        } else {
            super.onBackPressed();
        }
    }
}
