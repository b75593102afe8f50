/*
 * Base for the main browser fragments that ties a disposable set and a lazily built
 * CacheDispatcher to the life of the fragment's view. onCreateView supplies a fresh set when the
 * previous one was cleared, and onDestroyView disposes the set and drops the helper. The
 * visibility and lazy-load hooks are empty defaults for subclasses.
 */
package com.xm.plugin_browser.base.base;

import disposables.CompositeDisposable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentLifecycle;

import com.xm.xmvp.di.base.BaseMvpDiFragment;

import app.browser.main2.ActionDelegate;

import app.callback.CallbackDispatcher;

import app.cachehelper.CacheDispatcher;

public abstract class BaseMainFragment<V extends FragmentLifecycle, P extends ActivityView> extends BaseMvpDiFragment<V, P> {
    public CompositeDisposable compositeDisposable = new CompositeDisposable(1);

    @Override
    public void onFragmentVisible() {
        // Fragment 可见
    }



    @Override
    public void onFragmentInvisible() {
        // Fragment 不可见
    }


    @Override
    public void lazyLoad() {
        // 数据加载

    }

    //fragment后初始化
    @Override
    public void onFragmentHiddenInit() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page shown again in a new screen (the window's activity was recreated) subscribes anew
        // in initAfterView; its earlier set was disposed with the earlier view.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable(1);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        //消除mvp中的消耗源 fragment
        if (compositeDisposable != null && !compositeDisposable.disposed) {
            compositeDisposable.dispose();
        }
        // Null marks the set as finished until onCreateView makes a new one.
        compositeDisposable = null;
        // Cleared so that the next getLazyHelper call builds a helper against the activity the
        // fragment is attached to at that time.
        lazyHelper = null;
        super.onDestroyView();
    }

    public CacheDispatcher lazyHelper;

    public final CacheDispatcher getLazyHelper() {
        if (this.lazyHelper == null) {
            ActionDelegate provider;
            // When the fragment is not hosted by a BaseMainActivity, including while it is
            // detached and getActivity returns null, the helper is built with a null provider.
            if (getActivity() instanceof BaseMainActivity<?,?>) {
                provider = ((BaseMainActivity<?,?>) getActivity()).getLazyHelper();
            } else {
                provider = null;
            }
            CallbackDispatcher cb = new CallbackDispatcher(13, this);
            this.lazyHelper = new CacheDispatcher(cb, provider);
        }
        return this.lazyHelper;
    }

}
