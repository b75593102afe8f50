/*
 * Ad-block filter screen in which the activity serves as its own presenter over an
 * AdBlockFilterFragment view. initLayout creates three OperationProviders, each bound to a
 * non-null store pool taken from the lazy helper's BrowserTask. initEvent then subscribes the one
 * held in fragmentTwo, so initLayout must run first or that field is still null.
 */
package com.xm.plugin_browser.ui.activity.main_ad_block_filter;

import app.util.AppUtils;

import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.browser.main.BrowserTask;

import app.fetch.OperationProvider;

import app.adblock.filter.AdBlockFilterHost;
import app.adblock.filter.FilterPresenterView;
import app.adblock.filter.AdBlockFilterFragment;

import app.browser.main3.MultiTaskDispatcher;

import app.mvp.view.ActivityView;

public class MainAdBlockFilterActivity extends BaseMainActivity<FilterPresenterView, AdBlockFilterHost> implements AdBlockFilterHost {
    public static final int DEFAULT_TAB = 0;
    public OperationProvider fragmentTwo;
    public OperationProvider fragmentZero;
    public OperationProvider fragmentOne;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new AdBlockFilterFragment();
    }

    @Override
    public final void initEvent() {
        loadFragment();
    }

    @Override
    public final void initLayout() {
        // The helper target is cast to BrowserTask; a target of any other type fails here with
        // ClassCastException.
        BrowserTask helper = (BrowserTask) getLazyHelper().target;
        StorePair storePair = helper.getPool();
        AppUtils.requireNonNullComponent(storePair);
        // This provider gets its pool through the constructor, while the other two set state after
        // construction.
        fragmentTwo = new OperationProvider(storePair, 2);
        storePair = helper.getPool();
        AppUtils.requireNonNullComponent(storePair);
        OperationProvider providerZero = new OperationProvider(0);
        providerZero.state = storePair;
        fragmentZero = providerZero;
        storePair = helper.getPool();
        AppUtils.requireNonNullComponent(storePair);
        OperationProvider providerOne = new OperationProvider(1);
        providerOne.state = storePair;
        fragmentOne = providerOne;
    }

    public final void loadFragment() {
        // The subscription is added to compositeDisposable, tying it to that shared container.
        fragmentTwo.subscribeTo(new MultiTaskDispatcher(25, this), compositeDisposable);
    }

}
