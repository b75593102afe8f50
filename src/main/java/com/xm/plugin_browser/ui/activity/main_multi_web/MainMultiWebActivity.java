package com.xm.plugin_browser.ui.activity.main_multi_web;

import app.mvp.base.ActivityLifecycle;
import app.mvp.view.ActivityView;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.config.model.AppUpdateModel;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.browser.BrowserUiBroadcast;
import app.browser.page.PageHost;
import app.bridge.StorePair;
import app.browser.main.BrowserTask;
import app.browser3.ActivityWrapper;
import app.browser3.BackPressCallback;
import app.browser3.BrowserCallback;
import app.browser3.BrowserTopBarFragment;
import app.dialog.ui.DialogHost;
import app.fetch.OperationProvider;
import app.fetch.RequestTask;
import app.browser5.DomainUtils;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.history.TaggedHolder;
import app.dialog3.MessageDialogClickHandler;
import app.dialog3.UpdateCheckDialogHandler;
import app.util.AppUtils;
import app.browser3.SlideStateObserver;
import app.browser3.ViewModeObserver;
import app.model3.HeaderMarker;
import app.mvp.base.FragmentPresenter;
import app.model3.ZeroMarker;

import window.BrowserWindow;
import android.view.MotionEvent;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

/**
 * 主浏览窗口
 * The main browser screen. Its view part is BrowserTopBarFragment (layout bx with the top and
 * bottom bars); the pages of the current window are fragments shown in the content container fo.
 */
public class MainMultiWebActivity extends BaseMainActivity<BrowserTopBarFragment, BrowserCallback> implements BrowserCallback {
    /**
     * Web addresses typed into the address bar; other text goes to the search engine.
     */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    /**
     * Time of the last back press on the last window, for the double-press exit.
     */
    public long lastBackTime = 0;

    /**
     * The title's theme colours while a page tints it; put back when a page passes 0.
     */
    private ColorStateList themeTitleColors;

    public ActivityWrapper wrapper;

    /**
     * Database requests of the menus: bookmark the page (a BookmarkNode), remove its bookmark (by
     * url), the site's trust flag and its ad-block flag (domain, value, true), and a custom ad-block
     * rule from the blocked-request list (the rule text).
     */
    public OperationProvider addBookmarkTask;
    public OperationProvider removeBookmarkTask;
    public RequestTask siteSettingTask;
    public RequestTask domainBlockTask;
    public OperationProvider reloadAction;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new BrowserTopBarFragment();
    }

    @Override
    public final void initLayout() {
        BrowserTask task = (BrowserTask) getLazyHelper().target;
        StorePair pool = task.getPool();
        addBookmarkTask = new OperationProvider(11);
        addBookmarkTask.state = pool;
        removeBookmarkTask = new OperationProvider(12);
        removeBookmarkTask.state = pool;
        siteSettingTask = new RequestTask(pool, 9);
        domainBlockTask = new RequestTask(pool, 3);
        reloadAction = new OperationProvider(0);
        reloadAction.state = pool;
    }

    @Override
    public final void initEvent() {
        // The top bar receives window changes from now on.
        wrapper = new ActivityWrapper(this);
        BrowserUiBroadcast.activityHolders.add(wrapper);
        BrowserUiBroadcast.pageHolders.add(wrapper);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
        // The browser settings' view mode and slide gestures: applied now and on each change.
        MultiTaskDispatcher.getInstance().launchRequest(ZeroMarker.class, compositeDisposable, new ViewModeObserver(this, 0));
        MultiTaskDispatcher.getInstance().launchRequest(HeaderMarker.class, compositeDisposable, new SlideStateObserver(this, 0));
        new ViewModeObserver(this, 0).deliver(new ZeroMarker());

        if (MultiWindowManager.windows.isEmpty()) {
            boolean restored = MMKV.defaultMMKV().decodeBool("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true)
                    && MultiWindowManager.restoreWindows();
            if (!restored) {
                MultiWindowManager.addHomeWindow();
            }
        } else {
            MultiWindowManager.showWindow(MultiWindowManager.getCurrentWindow());
        }
        openIntentUrl(getIntent());
        offerCachedUpdate();
    }

    /**
     * With the automatic update check on (about screen), a newer version in the update info that the
     * start's version check cached (DialogHost 21) is offered: update (the market), later, or don't
     * ask again.
     */
    public final void offerCachedUpdate() {
        AppUpdateModel update = AppUtils.readCachedUpdate();
        if (update == null || !MMKV.defaultMMKV().decodeBool("SETTINGS_AUTO_CHECK_UPDATE", true)) {
            return;
        }
        try {
            if (update.newVersionCode <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        MessageDialog dialog = MessageDialog.build();
        dialog.setTitle(getString(R.string.fg) + update.newVersionName);
        dialog.setMessage(update.newVersionInfo);
        dialog.setOkButton(getString(R.string.fb));
        dialog.setOkButtonClickListener(new MessageDialogClickHandler(update.forceUpdate, this));
        if (update.forceUpdate) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelButton(getString(R.string.f_));
            dialog.setCancelButtonClickListener(new UpdateCheckDialogHandler(1));
            dialog.setOtherButton(getString(R.string.j18_no_more));
            dialog.setOtherButtonClickListener(new UpdateCheckDialogHandler(2));
        }
        dialog.show(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openIntentUrl(intent);
    }

    /**
     * A VIEW intent with an address opens it in a new window; a WEB_SEARCH intent (the custom tab's
     * hand-over of text that is no address) opens the chosen engine's search for its query.
     */
    public final void openIntentUrl(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getDataString())) {
            MultiWindowManager.addUrlWindow(intent.getDataString());
        } else if (intent != null && Intent.ACTION_WEB_SEARCH.equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getStringExtra(SearchManager.QUERY))) {
            MultiWindowManager.addUrlWindow(com.bumptech.glide.a000O0o000O0o.a00oo000oo0(this, intent.getStringExtra(SearchManager.QUERY)));
        }
    }

    /**
     * Shows the current page of the window in the content container and hides every other page;
     * pages that no window holds any more are removed.
     */
    public final void updateTabFragments(BrowserWindow window) {
        if (window == null || window.getCurrentPage() == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = (Fragment) window.getCurrentPage();
        ArrayList<PageHost> openPages = new ArrayList<>();
        for (BrowserWindow item : MultiWindowManager.windows) {
            openPages.addAll(item.pages);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == current || !(fragment instanceof PageHost)) {
                continue;
            }
            if (openPages.contains(fragment)) {
                if (!fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            } else {
                transaction.remove(fragment);
            }
        }
        if (!current.isAdded()) {
            transaction.add(R.id.fo, current);
        } else if (current.isHidden()) {
            transaction.show(current);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The home page's header swipe reads the window's touches while it shows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        BrowserWindow window = MultiWindowManager.getCurrentWindow();
        if (window != null && window.getCurrentPage() instanceof MainPageDefaultHomeFragment) {
            ((MainPageDefaultHomeFragment) window.getCurrentPage()).onHomeTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Web pages resize with the keyboard (page inputs stay visible); other pages pan.
     */
    public final void adjustSoftInputMode() {
        BrowserWindow window = MultiWindowManager.getCurrentWindow();
        if (window != null && window.getCurrentPage() instanceof MainPageWebViewFragment) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Colours the bars for the current page: a page with its own colours (the reader page gives
     * its text and background colour) tints the title and the bottom bar; 0 keeps the theme's.
     */
    public static void updateCurrentPage(MainMultiWebActivity activity, int textColor, int backgroundColor) {
        if (activity.mvpView == null) {
            return;
        }
        BrowserTopBarFragment topBar = (BrowserTopBarFragment) activity.mvpView;
        if (topBar.titleText != null) {
            if (textColor != 0) {
                if (activity.themeTitleColors == null) {
                    activity.themeTitleColors = topBar.titleText.getTextColors();
                }
                topBar.titleText.setTextColor(textColor);
            } else if (activity.themeTitleColors != null) {
                topBar.titleText.setTextColor(activity.themeTitleColors);
                activity.themeTitleColors = null;
            }
        }
        if (topBar.bottomContainer != null) {
            if (backgroundColor != 0) {
                topBar.bottomContainer.setBackgroundColor(backgroundColor);
            } else {
                topBar.bottomContainer.setBackground(null);
            }
        }
    }

    /**
     * Dark theme chosen while this screen stays open: re-theme in place instead of recreating (the
     * pages re-theme on the same OctetMarker that brought this here).
     */
    @Override
    public void onHomeShown() {
        refreshTheme();
    }

    /**
     * Light theme chosen while this screen stays open: re-theme in place instead of recreating.
     */
    @Override
    public void onPlainModeChosen() {
        refreshTheme();
    }

    /**
     * Closes a window from the switcher. The current window stays current; when it is the one
     * closed, the window taking its place (or the one before, if it was last) does. Closing the
     * only window leaves a new home window.
     */
    public final void removeTab(BrowserWindow window) {
        int index = MultiWindowManager.windows.indexOf(window);
        if (index < 0) {
            return;
        }
        MultiWindowManager.windows.remove(index);
        if (MultiWindowManager.windows.isEmpty()) {
            MultiWindowManager.currentWindowIndex = 0;
            MultiWindowManager.addHomeWindow();
            return;
        }
        if (index < MultiWindowManager.currentWindowIndex
                || MultiWindowManager.currentWindowIndex >= MultiWindowManager.windows.size()) {
            MultiWindowManager.currentWindowIndex--;
        }
        MultiWindowManager.showWindow(MultiWindowManager.getCurrentWindow());
        BrowserUiBroadcast.refreshPages();
    }

    /**
     * Turns ad blocking for the current page's site on (true) or off (false); the result posts the
     * domain so its page reloads (DialogHost kind 26).
     */
    public final void setDomainBlocked(boolean blocked) {
        domainBlockTask.fragment = DomainUtils.getCurrentDomain();
        domainBlockTask.subscription = blocked;
        domainBlockTask.disposable = Boolean.TRUE;
        domainBlockTask.subscribeTo(new DialogHost(26), compositeDisposable);
    }

    /**
     * Before the exit from the menu: stores the open windows for the next start (or clears them
     * when restoring is off).
     */
    public final void prepareExit() {
        new DialogHost(0).stop();
        if (MMKV.defaultMMKV().decodeBool("SETTINGS_DATA_EXIT", false)) {
            // Clear on exit: the data types chosen on the data screen (TaggedHolder 9).
            FragmentPresenter.toObservable(new TaggedHolder(this));
        }
    }

    /**
     * Before the exit by double back press.
     */
    public final void cleanupOnExit() {
        prepareExit();
    }

    @Override
    public void onDestroy() {
        BrowserUiBroadcast.activityHolders.remove(wrapper);
        BrowserUiBroadcast.pageHolders.remove(wrapper);
        super.onDestroy();
    }
}
