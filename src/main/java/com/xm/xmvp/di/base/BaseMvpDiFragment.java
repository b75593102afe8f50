package com.xm.xmvp.di.base;

import app.mvp.base.FragmentLifecycle;

import app.mvp.view.ActivityView;

import com.xm.xmvpbase.basemvp.BaseMvpFragment;

public abstract class BaseMvpDiFragment<V extends FragmentLifecycle, P extends ActivityView> extends BaseMvpFragment<V, P> {
    /**
     * This stays true until the first onResume after a view is created. While it is true,
     * onHiddenChanged does nothing.
     */
    public boolean pendingVisibleInit = true;
    public boolean lazyLoaded = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view go through the first-resume path again.
        pendingVisibleInit = true;
        lazyLoaded = false;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes that come before the first resume are ignored, because onResume reports
        // the initial state.
        if (pendingVisibleInit) {
            return;
        }
        if (hidden) {
            onFragmentInvisible();
        } else {
            // The first show through onHiddenChanged calls lazyLoad instead of onFragmentVisible.
            if (!lazyLoaded) {
                lazyLoad();
                lazyLoaded = true;
            } else {
                onFragmentVisible();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A hidden fragment was already reported invisible by onHiddenChanged, so a pause only
        // reports visible fragments.
        if (!isHidden()) {
            onFragmentInvisible();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentVisible();
            pendingVisibleInit = false;
            // a first resume while visible only marks the fragment as loaded
            if (!lazyLoaded) {
                lazyLoaded = true;
            }
        } else if (pendingVisibleInit) {
            onFragmentHiddenInit();
            pendingVisibleInit = false;
        }
    }

    /**
     * Called when the fragment becomes visible.
     */
    public abstract void onFragmentVisible();
    /**
     * used in default `onResume` process with hidden `isHidden()` status.
     */
    public abstract void onFragmentHiddenInit();

    /**
     * Called the first time the fragment is shown through onHiddenChanged.
     */
    public abstract void lazyLoad();
    /**
     * The Fragment not visible ,usually pause status occurs.
     */
    public abstract void onFragmentInvisible();

}
