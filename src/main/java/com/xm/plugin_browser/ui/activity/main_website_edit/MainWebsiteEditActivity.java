package com.xm.plugin_browser.ui.activity.main_website_edit;

import checks.NullChecks;
import app.browser.main2.ActionDelegate;
import app.browser.history.MultiActionTask;
import app.mvp.base.FragmentPresenter;
import mvp.ModelBase;
import mvpview.ActivityView;
import pool.RequestPool;
import provider.PoolProvider;
import app.fetch.RequestTask;
import app.browser4.ActivityHost;
import app.browser4.BrowserSettingsFragment;
import app.browser4.ListLoadCallback;

import android.content.Intent;

import com.xm.plugin_browser.base.base.BaseMainActivity;

public class MainWebsiteEditActivity extends BaseMainActivity<BrowserSettingsFragment, ActivityHost> implements ActivityHost {
    public RequestTask actionSlot11;
    public RequestTask actionSlot4, actionSlot12, actionSlot3, actionSlot9, actionSlot5, actionSlot8;
    public RequestTask actionSlot7, actionSlot6, actionSlot14, actionSlot13;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ModelBase createView() {
        return new BrowserSettingsFragment();
    }

    @Override
    public final void initEvent() {
        // Depends on initLayout having set actionSlot11; if it were still null, this line would
        // throw.
        FragmentPresenter request = actionSlot11;
        request.domain = getDomain();
        request.subscribeTo(new ListLoadCallback(this, 0), compositeDisposable);
    }

    @Override
    public final void initLayout() {
        // Each slot takes its own pool and is checked right away, so a missing pool fails here and
        // not at the first request.
        ActionDelegate longClickBehaviour = getLazyHelper();
        PoolProvider provider = (PoolProvider) longClickBehaviour.provider;
        RequestPool pool11 = provider.requirePool();
        NullChecks.checkNotNull(pool11);
        // The number does not follow the field name here (slot 11 uses 12, slot 12 uses 10); the
        // number passed is the one that counts.
        actionSlot11 = new RequestTask(pool11, 12);
        RequestPool pool4 = provider.requirePool();
        NullChecks.checkNotNull(pool4);
        actionSlot4 = new RequestTask(pool4, 4);
        RequestPool pool12 = provider.requirePool();
        NullChecks.checkNotNull(pool12);
        actionSlot12 = new RequestTask(pool12, 10);
        // Reads the same provider field again; pools 3 and 9 come from it.
        PoolProvider provider2 = (PoolProvider) longClickBehaviour.provider;
        RequestPool pool3 = provider2.requirePool();
        NullChecks.checkNotNull(pool3);
        actionSlot3 = new RequestTask(pool3, 3);
        RequestPool pool9 = provider2.requirePool();
        NullChecks.checkNotNull(pool9);
        actionSlot9 = new RequestTask(pool9, 9);
        RequestPool pool5 = provider.requirePool();
        NullChecks.checkNotNull(pool5);
        actionSlot5 = new RequestTask(pool5, 5);
        RequestPool pool8 = provider.requirePool();
        NullChecks.checkNotNull(pool8);
        actionSlot8 = new RequestTask(pool8, 8);
        RequestPool pool7 = provider.requirePool();
        NullChecks.checkNotNull(pool7);
        actionSlot7 = new RequestTask(pool7, 7);
        RequestPool pool6 = provider.requirePool();
        NullChecks.checkNotNull(pool6);
        actionSlot6 = new RequestTask(pool6, 6);
        RequestPool pool14 = provider.requirePool();
        NullChecks.checkNotNull(pool14);
        actionSlot14 = new RequestTask(pool14, 14);
        RequestPool pool13 = provider.requirePool();
        NullChecks.checkNotNull(pool13);
        actionSlot13 = new RequestTask(pool13, 13);
    }

    /**
     * 获取域名
     */
    public final String getDomain() {
        Intent intent = getIntent();
        // Null when the launching intent has no PARAM_DOMAIN extra.
        return intent.getStringExtra("PARAM_DOMAIN");
    }

    public static final int DEFAULT_ZERO = 0;

    /**
     * 编辑网站
     */
    public final void editWebsite(int successStatus, String editedCustomWebsite) {
        // The same task object is reused, so each call overwrites domain, keyword and status
        // before subscribing.
        FragmentPresenter request = actionSlot13;
        request.domain = getDomain();
        //把keyword用于记录customWebsite
        request.keyword = editedCustomWebsite;
        request.status = successStatus;
        // The subscription is kept in compositeDisposable, so disposing it cancels the edit.
        request.subscribeTo(new MultiActionTask(12, this, editedCustomWebsite), compositeDisposable);
    }
}
