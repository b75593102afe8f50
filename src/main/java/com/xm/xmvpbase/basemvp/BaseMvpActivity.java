/*
 * Builds an activity's MVP pair during onCreate: initLayout first, then createPresenter and
 * createView, after which the view is stored, handed the presenter and this activity, and given
 * onCreate before initEvent runs. On destroy the view is detached and released before the
 * framework's own teardown.
 */
package com.xm.xmvpbase.basemvp;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;
import app.mvp.base.ActivityPresenter;
import app.mvp.base.MvpView;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xm.plugin_browser.base.base.BaseMainActivity;

public abstract class BaseMvpActivity<V extends ActivityLifecycle, P extends ActivityView> extends AppCompatActivity implements ActivityView {
    public V mvpView = null;

    public void setView(MvpView view) {
        // A null view leaves any earlier mvpView in place.
        if (view == null) {
            return;
        }
        mvpView = (V) view;
    }

    public abstract void initLayout();

    public abstract ActivityLifecycle createView();

    public abstract void initEvent();

    public abstract ActivityView createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        ActivityView presenter = createPresenter();
        ActivityLifecycle view = createView();
        setView((MvpView) view);
        // createView must return an ActivityPresenter, or this cast throws ClassCastException.
        ActivityPresenter viewBase = (ActivityPresenter) view;
        viewBase.view = presenter;
        viewBase.activity = this;
        view.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    public void onDestroy() {
        // Detaches the view before super.onDestroy and drops the reference afterward.
        mvpView.detach();
        mvpView = null;
        super.onDestroy();
    }
}
