/*
 * Keeps every open browser window in one static list, together with the index of the selected
 * window, and creates, selects and restores those windows. The add methods stamp a new window's
 * tag with the current time, give it pages built from the home and web-view fragments, and insert
 * it to the right of the selected window. They then call showWindow and ask BrowserUiBroadcast to
 * refresh pages. showWindow sets the index and the selection flags first, because the per-activity
 * refresh it runs next reads the selected window through getCurrentWindow. restoreWindows rebuilds
 * windows from JSON saved in MMKV.
 */
package com.xm.plugin_browser.multiple.manage;

import json.DownloadRequestConverter;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import app.browser.BrowserUiBroadcast;
import app.browser.DateConfig;

import app.browser.page.PageHost;

import window.BrowserWindow;

import app.browser3.ActivityWrapper;
import app.browser3.BrowserTopBarFragment;

import app.util.AppUtils;

public abstract class MultiWindowManager {
    /**
     * Shared by all callers; list order is tab order, and currentWindowIndex indexes into it.
     */
    public static final ArrayList<BrowserWindow> windows = new ArrayList<>();
    /**
     * Assigned without a range check; when it points outside windows, getCurrentWindow returns
     * null.
     */
    public static int currentWindowIndex = 0; // 索引方式管理

    /**
     * 替换当前url
     *
     * @param url
     */
    public static void replaceCurrentPageUrl(String url) {
        // Detaches the selected window, then appends a fresh web-view page for url while keeping
        // the earlier pages, and makes that page current; the new page carries the window's tag
        // and an empty header.
        BrowserWindow currentWindow = getCurrentWindow();
        currentWindow.getCurrentPage().loadUrl(currentWindow.getCurrentPage().getUserAgent());
        currentWindow.detach();

        currentWindow.addPage(MainPageWebViewFragment.createFragment(url, currentWindow.tag, ""));

        currentWindow.currentPageIndex = currentWindow.pages.size() - 1;
        BrowserUiBroadcast.applySettings(currentWindow);

    }

    /**
     * Unlike replaceCurrentPageUrl, also detaches the window's current page, when one exists,
     * before appending the new web-view page and making the last page current.
     */
    public static void openUrlInCurrentWindow(String url) {
        BrowserWindow currentWindow = getCurrentWindow();
        currentWindow.detach();
        if (currentWindow.getCurrentPage() != null) {
            currentWindow.detachPage(currentWindow.getCurrentPage());
        }
        currentWindow.addPage(MainPageWebViewFragment
                .createFragment(url, currentWindow.tag, ""));

        currentWindow.currentPageIndex = currentWindow.pages.size() - 1;
        BrowserUiBroadcast.applySettings(currentWindow);
    }

    /**
     * 添加空窗口
     */
    public static void addHomeWindow() {
        BrowserWindow newWindow = new BrowserWindow();
        // The tag is the creation time in milliseconds; the window and its first page share it,
        // and findWindowByTag searches by it.
        newWindow.tag = System.currentTimeMillis();
        ArrayList<PageHost> pages = new ArrayList<>();
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = MainPageDefaultHomeFragment.newInstance(newWindow.tag);
        pages.add(mainPageDefaultHomeFragment);
        newWindow.setPages(pages);
        newWindow.currentPageIndex = pages.size() - 1;
        // Example: with 3 windows and currentWindowIndex 1 the new window goes to index 2; with
        // currentWindowIndex 2 it goes to index 3, the end; with no windows, min(1, 0) gives 0.
        windows.add(Math.min(currentWindowIndex + 1, windows.size()), newWindow); // 边界控制，插入当前窗口的右侧
        showWindow(newWindow);
        BrowserUiBroadcast.refreshPages();
    }

    /**
     * 添加window
     *
     * @param url
     */
    public static void addUrlWindow(String url) {
        BrowserWindow newWindow = new BrowserWindow();
        newWindow.tag = System.currentTimeMillis();
        ArrayList<PageHost> pages = new ArrayList<>();
        // The home page sits at index 0 under the web page, and currentPageIndex 1 selects the web
        // page.
        pages.add(MainPageDefaultHomeFragment.newInstance(newWindow.tag));
        pages.add(MainPageWebViewFragment.createFragment(url, newWindow.tag, ""));
        newWindow.setPages(pages);
        newWindow.currentPageIndex = pages.size() - 1;
        windows.add(Math.min(currentWindowIndex + 1, windows.size()), newWindow); // 边界控制，插入当前窗口的右侧
        showWindow(newWindow);
        BrowserUiBroadcast.refreshPages();
    }

    /**
     * 添加window，保持当前窗口显示
     *
     * @param url
     */
    public static void addUrlWindowAndRefresh(String url) {
        BrowserWindow newWindow = new BrowserWindow();
        newWindow.tag = System.currentTimeMillis();
        ArrayList<PageHost> pages = new ArrayList<>();
        pages.add(MainPageDefaultHomeFragment.newInstance(newWindow.tag));
        pages.add(MainPageWebViewFragment.createFragment(url, newWindow.tag, ""));
        newWindow.setPages(pages);
        newWindow.currentPageIndex = pages.size() - 1;
        windows.add(Math.min(currentWindowIndex + 1, windows.size()), newWindow); // 边界控制，插入当前窗口的右侧
        // currentWindowIndex is unchanged here, and the insert went to its right, so the
        // previously selected window is shown again. With an empty list, however, the insert lands
        // at index 0, and the new window is the one shown.
        showWindow(getCurrentWindow());
        BrowserUiBroadcast.refreshPages();
    }

    /**
     * 获取当前窗口
     *
     * @return
     */
    public static BrowserWindow getCurrentWindow() {
        try {
            // An out-of-range index throws; the exception is printed and null is returned instead,
            // so callers that dereference the result rely on a valid index.
            return (windows.get(currentWindowIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 遍历查找窗口
     *
     * @param tag
     * @return
     */
    public static BrowserWindow findWindowByTag(long tag) {
        // A linear scan that returns the first match. Tags come from currentTimeMillis, so two
        // windows created in the same millisecond share a tag, and the earlier one in the list
        // wins.
        for (BrowserWindow window : windows) {
            if (window.tag == tag) {
                return window;
            }
        }
        return null;
    }

    public static boolean isCurrentPage(PageHost pageHost) {
        // Compares by reference, so only that exact page object counts as current.
        return getCurrentWindow().getCurrentPage() == pageHost;
    }

    //切换窗口（切换为当前选中窗口）
    public static void showWindow(BrowserWindow newWindow) {
        // Must run before the holder loop, which reads the selected window through
        // getCurrentWindow.
        currentWindowIndex = windows.indexOf(newWindow);
        // Only the given window is flagged as selected; every other window has its flag cleared.
        for (BrowserWindow window : windows) {
            if (newWindow == window) {
                window.getState().isSelect = true;
            } else {
                window.getState().isSelect = false;
            }
        }

        //信号槽思想。
        for (ActivityWrapper pageHolder : (ArrayList<ActivityWrapper>) BrowserUiBroadcast.pageHolders) {
            // Skips holders that are null or whose activity has no view yet. Each remaining
            // activity gets its tab fragments, soft-input mode, window-count title and top bar
            // refreshed from the selected window's current page.
            if (pageHolder == null || pageHolder.activity.mvpView == null) {
                continue;
            }
            MainMultiWebActivity mvpActivity = pageHolder.activity;
            BrowserWindow currentWindow = getCurrentWindow();
            mvpActivity.updateTabFragments(currentWindow);
            PageHost currentPage = currentWindow.getCurrentPage();
            mvpActivity.adjustSoftInputMode();
            ((BrowserTopBarFragment) mvpActivity.mvpView).titleText.setText("" + windows.size());
            ((BrowserTopBarFragment) mvpActivity.mvpView).setSlideEnabled(currentWindow.getCurrentPage().isPrivate());
            BrowserTopBarFragment topBar = (BrowserTopBarFragment) mvpActivity.mvpView;
            topBar.showTabsFlag = currentWindow.getCurrentPage().isFullscreen();
            topBar.updateContentPadding();
            ((BrowserTopBarFragment) mvpActivity.mvpView).applySlideSettings((currentWindow.getCurrentPage().isNightMode()),
                    (currentWindow.getCurrentPage().canForward()), (currentWindow.getCurrentPage().isSecure()));
            MainMultiWebActivity.updateCurrentPage(mvpActivity, currentWindow.getCurrentPage().getScrollY(),
                    currentWindow.getCurrentPage().getZoomLevel());
        }

        // Title, icon, ad-block info and loaded flag come from the window's cached state rather
        // than from its page, so they show what was last recorded for that window.
        BrowserUiBroadcast.setTitle(newWindow.getState().currentPageTitle);
        BrowserUiBroadcast.setPageIcon(newWindow.getState().currentPageIconBase64);
        BrowserUiBroadcast.updateAdBlockTip(newWindow.getState().adblockBlockInfoModels);
        BrowserUiBroadcast.setPageLoaded(newWindow.getState().isFinish);
    }

    //预加载webview
    public static final WebView preloader = new WebView(AppUtils.getAppContext());

    /**
     * 从本地读取json并反序列化restoreWindows
     */
    public static boolean restoreWindows() {
        // Returns false and leaves windows untouched when the key is absent or empty, when parsing
        // yields no model, or when the model has no windows; otherwise it rebuilds the windows,
        // shows one and returns true.
        String json = MMKV.defaultMMKV().decodeString("WINDOW_PAGE_DATA");
        if (!TextUtils.isEmpty(json)) {
            DownloadRequestConverter converter = DateConfig.dateConfig;
            AllWindowPageDataModel allWindowPageDataModel;
            // This second check catches whitespace-only text, which TextUtils.isEmpty lets
            // through: for "   " the model stays null and the method returns false.
            if (json != null && !json.trim().isEmpty()) {
                allWindowPageDataModel = converter.fromJson(AllWindowPageDataModel.class, json);
            } else {
                allWindowPageDataModel = null;
            }
            if (allWindowPageDataModel != null && allWindowPageDataModel.getWindowList() != null && !allWindowPageDataModel.getWindowList().isEmpty()) {
                List<AllWindowPageDataModel.WindowList> allWindowPageDataModelWindowList = allWindowPageDataModel.getWindowList();
                // Restored windows are appended to whatever windows already holds; the list is not
                // cleared first.
                for (AllWindowPageDataModel.WindowList windowList1 : allWindowPageDataModelWindowList) {
                    BrowserWindow newWindow = new BrowserWindow();
                    newWindow.tag = windowList1.getTag();
                    ArrayList<PageHost> pages = new ArrayList<>();
                    for (AllWindowPageDataModel.WindowList.Page page : windowList1.getPageList()) {
                        // A null URL or the xm:homepage marker restores the default home fragment;
                        // any other URL becomes a web-view page with its saved tag and header.
                        if (page.getUrl() != null && (page.getUrl() != null && !page.getUrl().equals("xm:homepage"))) {
                            pages.add(MainPageWebViewFragment.createFragment(page.getUrl(), page.getTag(), page.getHeader()));
                        } else {
                            pages.add(MainPageDefaultHomeFragment.newInstance(page.getTag()));
                        }
                    }
                    newWindow.setPages(pages);
                    // The saved page index is used as stored, without a range check.
                    newWindow.currentPageIndex = windowList1.getPagePos();
                    windows.add(newWindow);
                }
                // windowPos indexes the whole list, which includes any windows that were present
                // before this restore.
                currentWindowIndex = allWindowPageDataModel.getWindowPos();
                showWindow(getCurrentWindow());
                BrowserUiBroadcast.refreshPages();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
