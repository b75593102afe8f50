/*
 * Hosts the download list in a DownloadListFragment, with the activity as its own presenter.
 * initEvent registers the observable made from a MultiActionTask through addDisposable. Touch
 * dispatch passes through to the default handling.
 */
package com.xm.plugin_browser.ui.activity.main_download_list;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;

import android.view.MotionEvent;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.browser.history.MultiActionTask;

import browser.download.actions.ActivityRef;
import browser.download.actions.DownloadListContract;
import browser.download.actions.DownloadListFragment;

/**
 * @Note 下载列表
 */
public class MainDownloadListActivity extends BaseMainActivity<DownloadListContract, ActivityRef>
        implements ActivityRef {

    public static final int initialIndex = 0;

    @Override
    public final void initEvent() {
        // addDisposable keeps the result with the activity's other disposables.
        addDisposable(FragmentPresenter.toObservable(new MultiActionTask(this)));
    }

    @Override
    public final void initLayout() {
        getLazyHelper();
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new DownloadListFragment();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getRawX();
        return super.dispatchTouchEvent(ev);
    }

}
