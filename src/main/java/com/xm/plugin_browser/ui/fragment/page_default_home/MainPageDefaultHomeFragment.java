/*
 * Shows the default home page inside a browser window, acting as its own presenter and as the
 * PageHost that window code queries like a web page. newInstance stores the URL and window id, and
 * initBeforeView reads them back after creating four OperationProviders from the BrowserTask pool.
 * onCreateView takes the bottom bar and list from the PageEditFragment view, and initAfterView
 * subscribes the first provider and two event streams and registers a slide listener that
 * onDestroyView removes. Visibility callbacks restore full header opacity. Most PageHost methods
 * return fixed values or do nothing, and navigation goes to windowController.
 */
package com.xm.plugin_browser.ui.fragment.page_default_home;

import gesture.PlayerGestureListener;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentLifecycle;
import app.mvp.base.ActivityLifecycle;

import app.bridge.StorePair;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.base.base.BaseMainFragment;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;

import java.util.Collections;
import java.util.List;

import app.model2.BrowserItem;

import app.model3.EmptyMarker;
import app.model3.OctetMarker;

import app.fetch.OperationProvider;

import app.browser.page.PageHost;

import app.browser.main2.ActionDelegate;

import window.BrowserWindow;

import app.browser.host.ActionDispatcher;

import app.browser3.BrowserTopBarFragment;
import app.browser3.WebViewPage;

import app.callback.CallbackDispatcher;

import app.homepage.HomeFragmentHost;
import app.homepage.HomeResultCallback;
import app.homepage.HomeSlideListener;
import app.homepage.PageEditFragment;

import app.browser.main3.MultiTaskDispatcher;

import app.browser.main.BrowserTask;

import utils.AppUtilsHolder;

public class MainPageDefaultHomeFragment extends BaseMainFragment<HomeFragmentHost, MainPageDefaultHomeFragment> implements ActivityView, PageHost {

    public RelativeLayout headerLayout; //主页底部Bar
    public RecyclerView recyclerView; //主页列表
    public HomeSlideListener slideListener;//侧滑事件监听器

    /**
     * Holds the last value passed to applyHeaderVisible, so it is true after the header was made
     * visible.
     */
    public boolean headerHidden = false;
    public float headerAlpha = 1f;
    public final float swipeThreshold = 300;
    /**
     * Set to the y of the latest down event in onHomeTouch.
     */
    public float dragOffset;
    /**
     * Set to the x of the latest down event in onHomeTouch.
     */
    public float swipeDistance;

    public boolean pendingRefresh = false;

    /**
     * Stays null when windowId is 0 or below.
     */
    public BrowserWindow windowController;
    public String url;
    public boolean dirty = false;
    public long windowId;

    /**
     * Each provider gets its own pool from getPool, with codes 24, 25, 26 and 23; dispatchTask
     * subscribes homeTaskA.
     */
    public OperationProvider homeTaskA;
    public OperationProvider homeTaskB;
    public OperationProvider homeTaskC;
    public OperationProvider homeTaskD;

    /**
     * initBeforeView reads both arguments back, so this fragment must be created here; without
     * arguments getArguments() returns null there.
     */
    public static MainPageDefaultHomeFragment newInstance(long windowId) {
        MainPageDefaultHomeFragment fragment = new MainPageDefaultHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_URL", "xm:homepage");
        bundle.putLong("PARAMS_WINDOW", windowId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public final GestureDetectorCompat gestureDetector;

    public MainPageDefaultHomeFragment() {
        // Receives the touches passed in through onHomeTouch.
        gestureDetector = new GestureDetectorCompat(getContext(), new PlayerGestureListener(3, this));
    }

    /**
     * The window's touches while this home page shows (the main window passes them on). The down
     * point is where a swipe starts: down fades the grid and bottom bar out, up brings them back.
     */
    public boolean onHomeTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swipeDistance = event.getX();
            dragOffset = event.getY();
        }
        // Every event, the down event included, reaches the detector, and its result is returned
        // to the caller.
        return gestureDetector.onTouchEvent(event);
    }


    @Override
    public void initBeforeView() {
        // Requires the lazy helper's target to be an ActionDelegate wrapping a BrowserTask; any
        // other type fails these casts.
        BrowserTask http = (BrowserTask) ((ActionDelegate) getLazyHelper().target).target;

        StorePair task = http.getPool();
        // Each pool is checked before it is stored in a provider.
        AppUtilsHolder.requireNonNullComponent(task);
        homeTaskA = new OperationProvider(24);
        homeTaskA.state = task;

        task = http.getPool();
        AppUtilsHolder.requireNonNullComponent(task);
        homeTaskB = new OperationProvider(25);
        homeTaskB.state = task;

        task = http.getPool();
        AppUtilsHolder.requireNonNullComponent(task);
        homeTaskC = new OperationProvider(26);
        homeTaskC.state = task;

        task = http.getPool();
        AppUtilsHolder.requireNonNullComponent(task);
        homeTaskD = new OperationProvider(23);
        homeTaskD.state = task;


        url = getArguments().getString("PARAMS_URL");
        this.windowId = getArguments().getLong("PARAMS_WINDOW");
        // 加载此窗口
        if (windowId > 0) {
            windowController = MultiWindowManager.findWindowByTag(windowId);
        }
    }

    @Override
    public ActivityView createPresenter() {
        // The fragment is its own presenter.
        return this;
    }//返回页面View

    @Override
    public FragmentLifecycle createView() {
        // The later casts of mvpView to PageEditFragment depend on this view type.
        return new PageEditFragment();
    }


    @Override
    public void initAfterView() {
        dispatchTask();


        // Both subscriptions join compositeDisposable, so they end when it is disposed; they use
        // dispatcher codes 7 and 9.
        MultiTaskDispatcher.getInstance().launchRequest(OctetMarker.class, compositeDisposable, new CallbackDispatcher(7, this));
        MultiTaskDispatcher.getInstance().launchRequest(EmptyMarker.class, compositeDisposable, new ActionDispatcher(9, this));

        // 监听左右侧滑切换页面事件
        FragmentActivity activity = getActivity();
        // Outside MainMultiWebActivity no slide listener is made, and onDestroyView then has
        // nothing to remove.
        if (!(activity instanceof MainMultiWebActivity)) return;
        ActivityLifecycle activityNew = ((MainMultiWebActivity) activity).mvpView;
        if (activityNew != null) {
            BrowserTopBarFragment topBar = (BrowserTopBarFragment) activityNew;
            slideListener = new HomeSlideListener(this);

            SlideManager slideManager = topBar.slideManager;
            if (slideManager != null) {
                slideManager.addOnSlideStatueListener(slideListener);
            }
        }

    }


    public void dispatchTask() {
        // Result mode 1 of HomeResultCallback.
        homeTaskA.subscribeTo(new HomeResultCallback(this, 1), compositeDisposable);
    }

    //记录的坐标是否位于列表在屏幕上的范围内
    public boolean isPointInView() {
        // Compares the list's screen rectangle with pendingPosition as x and spanCount as y, with
        // both edges included. Example: a 1080x1500 list at (0,200) spans x 0 to 1080 and y 200 to
        // 1700, so a point (500,900) is inside.
        if (recyclerView == null) {
            return false;
        }

        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location); // View 在屏幕上的坐标
        int x = location[0];
        int y = location[1];
        int right = x + recyclerView.getWidth();
        int bottom = y + recyclerView.getHeight();

        if (mvpView == null) return false;
        PageEditFragment slideActivity = (PageEditFragment) mvpView;
        return x <= slideActivity.pendingPosition
                && slideActivity.pendingPosition <= right
                && y <= slideActivity.spanCount
                && slideActivity.spanCount <= bottom;
    }

    // 当前页可见时恢复主页头部显示
    @Override
    public void onFragmentVisible() {
        try {
            // Only the window's current page with a view is updated; any exception is printed and
            // swallowed.
            if (!MultiWindowManager.isCurrentPage(this) || mvpView == null) return;
            applyHeaderVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * false only stores the flag and leaves view alpha unchanged; true resets both views and
     * headerAlpha to fully opaque.
     */
    public void applyHeaderVisible(boolean visible) {
        this.headerHidden = visible;
        if (visible) {
            headerLayout.setAlpha(1f);
            recyclerView.setAlpha(1f);
            headerAlpha = 1f;
        }

    }


    @Override
    public void onFragmentInvisible() {
        if (mvpView == null) return;
        applyHeaderVisible(false);
    }

    @Override
    public void onFragmentHiddenInit() {
        // A fragment first created hidden gets the same handling as one becoming invisible.
        onFragmentInvisible();
    }

    @Override
    public void lazyLoad() {
        // A lazy load is treated as becoming visible.
        onFragmentVisible();
    }


    /**
     * Unlike applyHeaderVisible, this also sets visibility; in landscape the bottom bar's
     * visibility is left as it was.
     */
    public void showHeaderViews() {
        headerLayout.setAlpha(1f);
        recyclerView.setAlpha(1f);
        headerAlpha = 1f;
        recyclerView.setVisibility(View.VISIBLE);

        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Read after super.onCreateView returns; both views come from the PageEditFragment view.
        PageEditFragment pageView = (PageEditFragment) mvpView;
        headerLayout = pageView.bottomBar;
        recyclerView = pageView.pageRecycler;

        return v;
    }

    @Override
    public void onDestroyView() {
        // 解绑侧滑监听

        if (slideListener != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainMultiWebActivity) {
                ActivityLifecycle activityNew = ((MainMultiWebActivity) activity).mvpView;

                if (activityNew != null) {
                    BrowserTopBarFragment topBar = (BrowserTopBarFragment) activityNew;
                    SlideManager slideManager = topBar.slideManager;
                    if (slideManager != null) {
                        slideManager.removeOnSlideStatueListener(slideListener);
                    }
                }
            }

        }

        super.onDestroyView();

    }

    //屏幕旋转时重新设置列表，并切换底部栏显示
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations rebuild the adapter; landscape hides the bottom bar and any other
        // orientation shows it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            ((PageEditFragment) mvpView).setupAdapter();
            ((PageEditFragment) mvpView).setBottomBarHidden(true);

        } else {
            ((PageEditFragment) mvpView).setupAdapter();
            ((PageEditFragment) mvpView).setBottomBarHidden(false);
        }
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public Fragment getPageFragment() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean hasPageUrl() {
        return false;
    }

    @Override
    public long getPageId() {
        return windowId;
    }

    @Override
    public boolean isSecure() {
        // Without a page view or a window this reports false.
        if (mvpView == null || windowController == null) {
            return false;
        }
        FragmentAdapterMainPageList adapter = ((PageEditFragment) mvpView).adapter;
        // && binds tighter than ||, so this is true when an adapter exists with animation enabled,
        // or when windowController.canGoBack(this).
        return adapter != null && adapter.animationEnabled || windowController.canGoBack(this);
    }

    @Override
    public boolean goForward() {
        // false when there is no window.
        return windowController != null && windowController.goForward();
    }

    @Override
    public void reloadPage() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void openItem(BrowserItem listener) {

    }

    @Override
    public boolean canGoBack() {
        // The page view gets the back press first; only if it does not consume it does the
        // window's goBack decide.
        if (((PageEditFragment) mvpView).handleBackPress()) {
            return true;
        }
        return windowController.goBack();
    }

    @Override
    public boolean canForward() {
        if (mvpView == null || windowController == null) {
            return false;
        }
        FragmentAdapterMainPageList adapter = ((PageEditFragment) mvpView).adapter;
        // Same rule as isSecure, using canGoForward: an adapter with animation enabled or a window
        // that can go forward.
        return adapter != null && adapter.animationEnabled || windowController.canGoForward(this);
    }

    @Override
    public void goBack() {

    }

    @Override
    public String getUrl() {
        // A fixed label is returned, not the url field.
        return "\u4e3b\u9875";
    }

    @Override
    public String getUserAgent() {
        // Returns the url read from the arguments, which newInstance sets to "xm:homepage".
        return url;
    }

    @Override
    public boolean isBookmarked() {
        return true;
    }

    /**
     * The home page reports fixed values here and below rather than page state.
     */
    @Override
    public boolean isPageFinished() {
        return false;
    }

    @Override
    public List getTabList() {
        // Collections.emptyList() is immutable, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public int getZoomLevel() {
        return 0;
    }

    @Override
    public boolean isNightMode() {
        return true;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void hideToolbar() {

    }

    @Override
    public PageHost getParentHost() {
        return this;
    }

    @Override
    public int getProgress() {
        // Returns the drawable resource id bp, not a percentage.
        return R.drawable.bp;
    }

    @Override
    public String getCookie() {
        return "";
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void setDesktopMode(boolean enabled) {
        // The desktop-mode flag is routed to header visibility.
        applyHeaderVisible(enabled);
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public List loadTabsFromStorage() {
        return Collections.emptyList();
    }

    @Override
    public void syncTabList() {

    }

    /**
     * The home page ignores requested URLs.
     */
    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void scrollToTop() {

    }


}
