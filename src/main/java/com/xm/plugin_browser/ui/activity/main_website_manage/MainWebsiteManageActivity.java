/*
 * Builds a website-management screen whose view is a WebsiteManageFragment and whose presenter is
 * the activity itself. initLayout takes the BrowserTask from the lazy helper and wraps two of its
 * pools in RequestTask objects. initEvent then subscribes only refreshAdapter to an
 * ActionDispatcher bound to this activity. initEvent needs initLayout to have run first, because
 * refreshAdapter is null until then.
 */
package com.xm.plugin_browser.ui.activity.main_website_manage;

import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.browser.main.BrowserTask;

import app.fetch.RequestTask;

import app.browser.host.ActionDispatcher;

import app.mvp.view.ActivityView;

import app.website.WebsiteListView;
import app.website.WebsiteManageView;
import app.website.WebsiteManageFragment;

public class MainWebsiteManageActivity extends BaseMainActivity<WebsiteListView, WebsiteManageView> implements WebsiteManageView {
    /**
     * Both stay null until initLayout assigns them.
     */
    public RequestTask refreshAdapter, bookmarkAdapter;

    @Override
    public final ActivityLifecycle createView() {
        return new WebsiteManageFragment();
    }

    @Override
    public final void initLayout() {
        // The lazy helper must hold a BrowserTask here, or this cast throws.
        BrowserTask browserTask = (BrowserTask) getLazyHelper().target;
        StorePair refreshPool = browserTask.getPool();
        // Each RequestTask is given the pool from its own getPool call.
        refreshAdapter = new RequestTask(refreshPool, 15);
        StorePair bookmarkPool = browserTask.getPool();
        bookmarkAdapter = new RequestTask(bookmarkPool, 11);
    }

    @Override
    public final void initEvent() {
        refreshAdapter.subscribeTo(new ActionDispatcher(6, this), compositeDisposable);
    }

    @Override
    public final ActivityView createPresenter() {
        // The activity implements WebsiteManageView, so it serves as its own presenter.
        return this;
    }
}
