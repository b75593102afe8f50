/*
 * Shows one web page in a BrowserFragment, with the activity as presenter. initEvent starts
 * dispatcher requests for HeaderMarker and CaptionHolder events. Touches go first to the
 * fragment's slide manager. A back press exits fullscreen, else steps back in the WebView's
 * history, else needs a second press within two seconds to finish. The lifecycle overrides pause
 * and resume the WebView and its timers, and release the slide manager on destroy.
 */
package com.xm.plugin_browser.ui.activity.main_custom_tab;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import android.view.MotionEvent;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import toast.ToastUtils;

import app.model3.CaptionHolder;
import app.model3.HeaderMarker;

import app.browser2.BrowserEventHandler;

import app.browser.host.BrowserBridge;
import app.browser.host.BrowserFragment;
import app.browser.host.NavigationLink;

import app.browser5.FullscreenHelper;

import app.browser.main3.MultiTaskDispatcher;

import app.cachehelper.CacheDispatcher;

public class MainCustomTabActivity extends BaseMainActivity<NavigationLink, BrowserBridge>
        implements BrowserBridge {

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first such press always prompts instead of closing.
     */
    public long lastBackPressTime;

    @Override
    public final void initEvent() {
        MultiTaskDispatcher.getInstance().launchRequest(HeaderMarker.class, compositeDisposable, new BrowserEventHandler(1, this));
        MultiTaskDispatcher.getInstance().launchRequest(CaptionHolder.class, compositeDisposable, new CacheDispatcher(25, this));
    }

    @Override
    public final void initLayout() {
        getLazyHelper();
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new BrowserFragment();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (mvpView != null) {
            SlideManager slideManager = ((BrowserFragment) mvpView).slideManager;
            if (slideManager != null) {
                // When the slide manager consumes the touch, super never sees it, so the page gets
                // no touch event.
                result = slideManager.onTouchEvent(ev);
            }
        }
        if (result) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // With no view there is nothing to navigate, so back simply finishes.
        if (mvpView == null) {
            finish();
            return;
        }
        BrowserFragment fragment = (BrowserFragment) mvpView;
        FullscreenHelper fullscreenHelper = fragment.fullscreenHelper;
        // Fullscreen takes priority: this press only leaves fullscreen. Slide is turned back on
        // when a000OOo000OOo_2.isSlideEnabled() allows it and a slide manager exists.
        if (fullscreenHelper != null) {
            if (fullscreenHelper != null) {
                if (a000OOo000OOo_2.isSlideEnabled() && fragment.slideManager != null) {
                    fragment.slideManager.setEnable(true);
                }
                fragment.fullscreenHelper.exitFullscreen();
                // Clearing the helper lets the next press fall through to page navigation.
                fragment.fullscreenHelper = null;
            }
            return;
        }
        boolean back = fragment.webView.canGoBack();
        if (back) {
            fragment.webView.goBack();
            // The slide state is refreshed after goBack, so it reflects the new history position.
            fragment.updateSlideState();
        }
        if (!back) {
            // A second back press within two seconds closes the tab
            long time = System.currentTimeMillis();
            // Example: a press at 10000 with last 0 shows the toast and stores 10000; a press at
            // 11500 (1500 apart) finishes; a press at 12500 (2500 apart) would prompt again.
            if (time - lastBackPressTime > 2000L) {
                lastBackPressTime = time;
                ToastUtils.showToast(getString(R.string.jv));
                return;
            }
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        if (mvpView != null) {
            BrowserFragment fragment = (BrowserFragment) mvpView;
            if (fragment.slideManager != null) {
                // Released and nulled before super.onDestroy, so a later dispatchTouchEvent skips
                // it.
                fragment.slideManager.onDestroy();
                fragment.slideManager = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mvpView != null && ((BrowserFragment) mvpView).webView != null) {
            ((BrowserFragment) mvpView).webView.onPause();
            ((BrowserFragment) mvpView).webView.pauseTimers();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mvpView != null && ((BrowserFragment) mvpView).webView != null) {
            ((BrowserFragment) mvpView).webView.onResume();
            ((BrowserFragment) mvpView).webView.resumeTimers();
        }
    }

}
