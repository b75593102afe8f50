/*
 * Builds a fragment's MVP pair inside onCreateView, running initBeforeView, creating presenter and
 * view, wiring the presenter and this fragment into the view, inflating through the view's
 * createView and then running initAfterView. The inflated root view is what the framework
 * receives.
 */
package com.xm.xmvpbase.basemvp;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentLifecycle;
import app.mvp.base.FragmentPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseMvpFragment<V extends FragmentLifecycle, P extends ActivityView> extends Fragment implements ActivityView {
    public V mvpView = null;

    // here invoking the Presenter part.
    public abstract ActivityView createPresenter();
    // here invoking the View part.
    public abstract FragmentLifecycle createView();
    // pre-initialization of view functions.
    public abstract void initBeforeView();
    // after-style view initialization functions.
    public abstract void initAfterView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBeforeView();
        ActivityView presenter = createPresenter();
        FragmentLifecycle view = createView();
        ((BaseMvpFragment) presenter).mvpView = view;
        // createView must return a FragmentPresenter, or this cast throws ClassCastException.
        FragmentPresenter viewBase = (FragmentPresenter) view;
        viewBase.subscription = presenter;
        viewBase.fragment = this;
        // The view object supplies the layout, so initAfterView sees a created view.
        View mainView = view.createView(inflater, container, savedInstanceState);
        initAfterView();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Calls onPageReady on mvpView and clears the reference before super.onDestroyView.
        mvpView.onPageReady();
        mvpView = null;
        super.onDestroyView();
    }
}
