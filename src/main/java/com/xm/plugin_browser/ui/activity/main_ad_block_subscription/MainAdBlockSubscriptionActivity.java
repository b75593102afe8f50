/*
 * Ad-block subscription screen acting as its own presenter over a SubscriptionFragment. initLayout
 * builds five OperationProviders, each tied to a non-null store pool from the lazy helper's
 * BrowserTask. initEvent subscribes the provider in fragmentTwo to a list observer, then launches
 * a StorageStub request whose result goes to a state observer; both are registered in
 * compositeDisposable. initLayout must therefore run before initEvent.
 */
package com.xm.plugin_browser.ui.activity.main_ad_block_subscription;

import disposables.CompositeDisposable;

import app.util.AppUtils;

import app.bridge.StorePair;

import android.view.MotionEvent;

import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.storage.StorageStub;

import app.browser.main.BrowserTask;

import app.fetch.OperationProvider;

import app.browser.main2.ActionDelegate;

import app.adblock.subscription.SubscriptionCallbacks;
import app.adblock.subscription.SubscriptionView;
import app.adblock.subscription.SubscriptionListObserver;
import app.adblock.subscription.SubscriptionFragment;
import app.adblock.subscription.SubscriptionStateObserver;

import app.browser.main3.MultiTaskDispatcher;

import app.mvp.base.ActivityLifecycle;

import app.mvp.view.ActivityView;

public class MainAdBlockSubscriptionActivity extends BaseMainActivity<SubscriptionView, SubscriptionCallbacks> implements SubscriptionCallbacks {
    public static final int DEFAULT_TAB = 0;
    /**
     * Field names do not match the ids: fragmentTwo holds provider 5, fragmentThree 3, fragmentOne
     * 6, fragmentFive 7 and fragmentFour 4.
     */
    public OperationProvider fragmentTwo;
    public OperationProvider fragmentThree;
    public OperationProvider fragmentOne;
    public OperationProvider fragmentFive;
    public OperationProvider fragmentFour;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new SubscriptionFragment();
    }

    @Override
    public final void initEvent() {
        loadFragment();
        // The request goes through the static launchRequest; the instance is fetched only for the
        // check below.
        MultiTaskDispatcher dispatcher = MultiTaskDispatcher.getInstance();
        CompositeDisposable settingsPresenterBase = compositeDisposable;
        SubscriptionStateObserver observer = new SubscriptionStateObserver(this, 0);
        // Fails early if the shared dispatcher is missing.
        dispatcher.getClass();
        // Passing compositeDisposable places this request's subscription in the same container as
        // the list subscription.
        MultiTaskDispatcher.launchRequest(StorageStub.class, settingsPresenterBase, observer);
    }

    @Override
    public final void initLayout() {
        ActionDelegate delegate = getLazyHelper();
        BrowserTask helper = (BrowserTask) delegate.target;
        StorePair storePair = helper.getPool();
        // Each provider gets its own getPool call and null check, and the pool is set on state
        // after construction rather than passed in.
        AppUtils.requireNonNullComponent(storePair);
        OperationProvider providerFive = new OperationProvider(5);
        providerFive.state = storePair;
        fragmentTwo = providerFive;
        StorePair storePair2 = helper.getPool();
        AppUtils.requireNonNullComponent(storePair2);
        OperationProvider providerThree = new OperationProvider(3);
        providerThree.state = storePair2;
        fragmentThree = providerThree;
        StorePair storePair3 = helper.getPool();
        AppUtils.requireNonNullComponent(storePair3);
        OperationProvider providerSix = new OperationProvider(6);
        providerSix.state = storePair3;
        fragmentOne = providerSix;
        // The helper is read again from the same delegate target before the last two providers are
        // built.
        helper = (BrowserTask) delegate.target;
        StorePair storePair4 = helper.getPool();
        AppUtils.requireNonNullComponent(storePair4);
        OperationProvider providerSeven = new OperationProvider(7);
        providerSeven.state = storePair4;
        fragmentFive = providerSeven;
        StorePair storePair5 = helper.getPool();
        AppUtils.requireNonNullComponent(storePair5);
        OperationProvider providerFour = new OperationProvider(4);
        providerFour.state = storePair5;
        fragmentFour = providerFour;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch position is read but not used.
        ev.getRawX();
        return super.dispatchTouchEvent(ev);
    }

    public final void loadFragment() {
        // DEFAULT_TAB (0) is passed to the list observer, with this activity as its callbacks.
        fragmentTwo.subscribeTo(new SubscriptionListObserver(this, DEFAULT_TAB), compositeDisposable);
    }

}
