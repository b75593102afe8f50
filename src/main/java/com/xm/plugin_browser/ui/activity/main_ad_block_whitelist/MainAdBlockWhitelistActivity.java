/*
 * Sets up the ad-block whitelist screen, where the activity acts as its own presenter and supplies
 * an AdBlockWhitelistFragment as the view. initLayout builds three OperationProvider requests,
 * each bound to a StorePair taken from the BrowserTask behind the lazy helper. initEvent then
 * starts the load request. loadRequest is only assigned in initLayout, so that must run before
 * requestWhitelist.
 */
package com.xm.plugin_browser.ui.activity.main_ad_block_whitelist;

import app.util.AppUtils;

import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.browser.main.BrowserTask;

import app.fetch.OperationProvider;

import app.browser.main2.ActionDelegate;

import app.mvp.view.ActivityView;

import app.adblock.whitelist.AdBlockWhitelistFragment;
import app.adblock.whitelist.WhitelistCallbacks;
import app.adblock.whitelist.WhitelistView;

import app.cachehelper.CacheDispatcher;

public class MainAdBlockWhitelistActivity extends BaseMainActivity<WhitelistView, WhitelistCallbacks> implements WhitelistCallbacks {
    public static final int DEFAULT_MODE = 0;
    public OperationProvider whitelistRequest;
    public OperationProvider loadRequest;
    public OperationProvider toggleRequest;

    @Override
    public final void initEvent() {
        requestWhitelist();
    }

    public final void requestWhitelist() {
        // The subscription is registered in compositeDisposable alongside the activity's other
        // subscriptions, and the CacheDispatcher is given this activity and the code 21.
        loadRequest.subscribeTo(new CacheDispatcher(21, this), compositeDisposable);
    }

    @Override
    public final void initLayout() {
        ActionDelegate delegate = getLazyHelper();
        // The lazy helper's target must be a BrowserTask; any other type throws ClassCastException
        // here.
        BrowserTask task = (BrowserTask) delegate.target;
        StorePair store = task.getPool();
        AppUtils.throwIfNull(store);
        // getPool is called again for every provider, so each one receives whatever the task
        // returns at that moment.
        loadRequest = new OperationProvider(store, 10);
        store = task.getPool();
        AppUtils.throwIfNull(store);
        // toggleRequest and whitelistRequest get their store through the state field after
        // construction, while loadRequest takes it in its constructor.
        toggleRequest = new OperationProvider(8);
        toggleRequest.state = store;
        store = task.getPool();
        AppUtils.throwIfNull(store);
        whitelistRequest = new OperationProvider(9);
        whitelistRequest.state = store;
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new AdBlockWhitelistFragment();
    }
}
