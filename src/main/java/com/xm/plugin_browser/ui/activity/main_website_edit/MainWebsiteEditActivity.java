/*
 * Backs a per-domain editing screen: the domain comes from the PARAM_DOMAIN intent extra, and each
 * request goes through a RequestTask built over a pool from the helper's BrowserTask target.
 * initLayout creates eleven tasks, each with its own number. initEvent then runs actionSlot11 for
 * the domain with a ListLoadCallback, so initLayout must have run first or that field is still
 * null. editWebsite reuses actionSlot13 for every edit and hands the result to a MultiActionTask
 * of kind 12.
 */
package com.xm.plugin_browser.ui.activity.main_website_edit;

import checks.NullChecks;
import app.browser.main2.ActionDelegate;
import app.browser.history.MultiActionTask;
import app.mvp.base.FragmentPresenter;
import app.mvp.base.ActivityLifecycle;
import app.mvp.view.ActivityView;
import app.bridge.StorePair;
import app.browser.main.BrowserTask;
import app.fetch.RequestTask;
import app.browser4.ActivityHost;
import app.browser4.BrowserSettingsFragment;
import app.browser4.ListLoadCallback;

import android.content.Intent;

import com.xm.plugin_browser.base.base.BaseMainActivity;

public class MainWebsiteEditActivity extends BaseMainActivity<BrowserSettingsFragment, ActivityHost> implements ActivityHost {
    /**
     * These fields stay null until initLayout assigns them.
     */
    public RequestTask actionSlot11;
    public RequestTask imagePresenter, adBlockPresenter, popupPresenter, historyPresenter, fullscreenPresenter, javascriptPresenter;
    public RequestTask saveFormPresenter, cachePresenter, actionSlot14, actionSlot13;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new BrowserSettingsFragment();
    }

    @Override
    public final void initEvent() {
        FragmentPresenter request = actionSlot11;
        // If the PARAM_DOMAIN extra is missing, fragment is null, because getStringExtra returns
        // null for an absent key.
        request.fragment = getDomain();
        request.subscribeTo(new ListLoadCallback(this, 0), compositeDisposable);
    }

    @Override
    public final void initLayout() {
        ActionDelegate longClickBehaviour = getLazyHelper();
        // provider2 below is this same target cast again, and every task gets its pool from a
        // fresh getPool() call.
        BrowserTask provider = (BrowserTask) longClickBehaviour.target;
        StorePair pool11 = provider.getPool();
        NullChecks.checkNotNull(pool11);
        // The number does not follow the field name here (slot 11 uses 12); the number passed is
        // the one that counts.
        actionSlot11 = new RequestTask(pool11, 12);
        StorePair pool4 = provider.getPool();
        NullChecks.checkNotNull(pool4);
        imagePresenter = new RequestTask(pool4, 4);
        StorePair pool12 = provider.getPool();
        NullChecks.checkNotNull(pool12);
        // The local name and the number differ here too: adBlockPresenter gets 10, not 12.
        adBlockPresenter = new RequestTask(pool12, 10);
        BrowserTask provider2 = (BrowserTask) longClickBehaviour.target;
        StorePair pool3 = provider2.getPool();
        NullChecks.checkNotNull(pool3);
        popupPresenter = new RequestTask(pool3, 3);
        StorePair pool9 = provider2.getPool();
        NullChecks.checkNotNull(pool9);
        historyPresenter = new RequestTask(pool9, 9);
        StorePair pool5 = provider.getPool();
        NullChecks.checkNotNull(pool5);
        fullscreenPresenter = new RequestTask(pool5, 5);
        StorePair pool8 = provider.getPool();
        NullChecks.checkNotNull(pool8);
        javascriptPresenter = new RequestTask(pool8, 8);
        StorePair pool7 = provider.getPool();
        NullChecks.checkNotNull(pool7);
        saveFormPresenter = new RequestTask(pool7, 7);
        StorePair pool6 = provider.getPool();
        NullChecks.checkNotNull(pool6);
        cachePresenter = new RequestTask(pool6, 6);
        StorePair pool14 = provider.getPool();
        NullChecks.checkNotNull(pool14);
        actionSlot14 = new RequestTask(pool14, 14);
        StorePair pool13 = provider.getPool();
        NullChecks.checkNotNull(pool13);
        actionSlot13 = new RequestTask(pool13, 13);
    }

    /**
     * 获取域名
     */
    public final String getDomain() {
        Intent intent = getIntent();
        // The intent is read on every call rather than cached, so initEvent and editWebsite each
        // see the current intent.
        return intent.getStringExtra("PARAM_DOMAIN");
    }

    public static final int DEFAULT_ZERO = 0;

    /**
     * 编辑网站
     */
    public final void editWebsite(int successStatus, String editedCustomWebsite) {
        // The same task object is reused, so each call overwrites its three parameters
        // before subscribing.
        FragmentPresenter request = actionSlot13;
        request.fragment = getDomain();
        //把keyword用于记录customWebsite
        request.subscription = editedCustomWebsite;
        request.disposable = successStatus;
        // The edited site is also passed to MultiActionTask directly, together with kind 12 and
        // this activity.
        request.subscribeTo(new MultiActionTask(12, this, editedCustomWebsite), compositeDisposable);
    }
}
