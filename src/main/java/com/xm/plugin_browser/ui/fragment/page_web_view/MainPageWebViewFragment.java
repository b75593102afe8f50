/*
 * Hosts one browser page inside a multi-page window. It wraps a WebPageFragment view, built by
 * createView and cast back from mvpView by most methods, and answers the PageHost queries made
 * about that page. createFragment stores the URL, window id and header JSON as arguments.
 * initBeforeView reads them and, when the id is positive, binds the page to its BrowserWindow
 * through MultiWindowManager; initAfterView then subscribes twelve listeners to dispatcher event
 * types. Visibility callbacks pause and resume the WebView, navigation combines the WebView's
 * history with the window's page list, and saving first obtains write-storage permission before
 * writing a PDF or web archive into the download directory.
 */
package com.xm.plugin_browser.ui.fragment.page_web_view;

import app.permission.request.RequestHelper;

import app.permissions.cache.PermissionCache;

import app.browser.util.PrintLayoutCallback;

import app.mvp.view.ActivityView;

import app.mvp.base.FragmentLifecycle;

import app.dialog2.FindableWebHost;
import app.dialog2.SerializableDialogListener;
import app.dialog2.WebPageFragment;
import app.dialog2.WebViewEventListener;
import app.dialog2.WebViewStateListener;
import app.dialog2.WebViewEventHandler;
import app.dialog2.ScriptResultCallback;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import checks.ComponentPreconditions;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.base.base.BaseMainFragment;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.download.DownloadDefaults;

import app.util2.AppUtils;

import app.decode.DispatchTask;

import app.permission.options.PermissionOptions;

import app.browser.main.BrowserTask;

import app.download.net.NetUtils;

import app.model2.BrowserItem;

import userscript.bridge.ScriptBridge;

import app.model3.SpacerMarker;
import app.model3.NullMarker;
import app.model3.OctetMarker;
import app.model3.LabelFlag;
import app.model3.TextFlag;
import app.model3.TitleHolder;
import app.model3.TextHolder;
import app.model3.NameHolder;
import app.model3.CaptionHolder;
import app.model3.StatusFlag;
import app.model3.TailMarker;
import app.model3.BlankMarker;

import app.browser.page.PageHost;

import app.browser.main2.ActionDelegate;

import window.BrowserWindow;

import app.browser5.FullscreenHelper;

import app.browser.main3.MultiTaskDispatcher;

import app.browser.BrowserUiBroadcast;

public class MainPageWebViewFragment extends BaseMainFragment<FindableWebHost, MainPageWebViewFragment> implements ActivityView, PageHost {
    /**
     * Address taken from the arguments; getUrl and getUserAgent return it until the view exists.
     */
    public String initialUrl;

    /**
     * Window that holds this page; it is set only when windowId is above zero. goForward,
     * canGoBack, canForward, isSecure and onPageReady call it without a null check, so they expect
     * a positive window id.
     */
    public BrowserWindow historyManager;
    public long windowId;
    /**
     * Returned by isEmpty; nothing in this class sets it to true.
     */
    public boolean markingMode = false;
    /**
     * Set by loadUrl and compared with getUserAgent in isBookmarked; it is separate from the
     * PARAMS_HEADER_JSON argument, which getCookie reads.
     */
    public String headerJson;

    public MainPageWebViewFragment() {

    }

    /**
     * Removes a partly written save after a failure; a missing file is skipped, and the result of
     * delete is not checked.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The three bundle keys must match the reads in initBeforeView and getCookie; the header JSON
     * goes only into the arguments, not into the headerJson field.
     */
    public static MainPageWebViewFragment createFragment(String url, long windowId, String headerJson) {
        MainPageWebViewFragment webViewFragment = new MainPageWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_URL", url);
        bundle.putLong("PARAMS_WINDOW", windowId);
        bundle.putString("PARAMS_HEADER_JSON", headerJson);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public final FragmentLifecycle createView() {
        // Other methods cast mvpView to WebPageFragment, which is the type created here.
        return new WebPageFragment();
    }


    @Override
    public final void initBeforeView() {
        // Requires the pool reached through the lazy helper's target chain to be present before
        // any arguments are read.
        ComponentPreconditions.requireNonNullComponent(((BrowserTask) ((ActionDelegate) getLazyHelper().target).target).getPool());
        initialUrl = getArguments().getString("PARAMS_URL");
        windowId = getArguments().getLong("PARAMS_WINDOW");
        // A window id of zero or less leaves historyManager null.
        if (windowId > 0) {
            historyManager = MultiWindowManager.findWindowByTag(windowId);
        }
    }

    /**
     * Stops any load when the fragment is hidden; mvpView can still be null if the view was never
     * created.
     */
    @Override
    public final void onFragmentHiddenInit() {
        if (mvpView != null) {
            ((WebPageFragment) mvpView).webView.stopLoading();
            String logcatStr = ((WebPageFragment) mvpView).isSiteAllowed;
        }
    }

    /**
     * Pauses the WebView and records this in paused; onFragmentVisible reverses both.
     */
    @Override
    public final void onFragmentInvisible() {
        if (mvpView != null) {
            WebPageFragment page = (WebPageFragment) mvpView;
            page.webView.onPause();
            page.paused = true;
            String logcatStr = ((WebPageFragment) mvpView).isSiteAllowed;
        }
    }

    @Override
    public final void onFragmentVisible() {
        try {
            // Only the window's current page resumes; every other page returns here without
            // touching its WebView.
            if (!MultiWindowManager.isCurrentPage(this)) {
                String logcatStr = ((WebPageFragment) mvpView).url;
                return;
            }
            if (mvpView != null) {
                ((WebPageFragment) mvpView).isActive = true;
                WebPageFragment page = (WebPageFragment) mvpView;
                page.webView.onResume();
                page.paused = false;
                if (page.getActivity() != null) {
                    Context context = page.getActivity();
                    // A floating window requested earlier is shown once overlay permission is granted
                    if (a000OOo000OOo_2.enabled) {
                        // The flag and the cache are cleared before permission is checked, so a
                        // pending request is handled once, whether it is shown or refused.
                        a000OOo000OOo_2.enabled = false;
                        SerializableDialogListener pendingRequest = a000OOo000OOo_2.cache;
                        a000OOo000OOo_2.cache = null;
                        if (pendingRequest != null) {
                            if (context != null && Settings.canDrawOverlays(context)) {
                                page.showVideoPlayer(pendingRequest);
                            } else {
                                AppUtils.showToast(context.getString(R.string.overlay_permission_denied));
                            }
                        }
                    }
                }
                String logcatStr = ((WebPageFragment) mvpView).isSiteAllowed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void initAfterView() {
        // Registers one listener per event type, passing compositeDisposable with each. The second
        // argument picks the listener's mode: each listener class is used here with modes 2, 3, 4
        // and 0, and the state and event listeners also get mode 1 as permission callbacks in
        // goBack and reloadPage.
        MultiTaskDispatcher.getInstance().launchRequest(SpacerMarker.class, compositeDisposable, new WebViewStateListener(this, 2));
        MultiTaskDispatcher.getInstance().launchRequest(NullMarker.class, compositeDisposable, new WebViewEventHandler(this, 2));
        MultiTaskDispatcher.getInstance().launchRequest(BlankMarker.class, compositeDisposable, new WebViewEventListener(this, 2));
        MultiTaskDispatcher.getInstance().launchRequest(StatusFlag.class, compositeDisposable, new WebViewStateListener(this, 3));
        MultiTaskDispatcher.getInstance().launchRequest(TailMarker.class, compositeDisposable, new WebViewEventHandler(this, 3));
        MultiTaskDispatcher.getInstance().launchRequest(LabelFlag.class, compositeDisposable, new WebViewEventListener(this, 3));
        MultiTaskDispatcher.getInstance().launchRequest(OctetMarker.class, compositeDisposable, new WebViewStateListener(this, 4));
        MultiTaskDispatcher.getInstance().launchRequest(TextFlag.class, compositeDisposable, new WebViewEventHandler(this, 4));
        MultiTaskDispatcher.getInstance().launchRequest(TitleHolder.class, compositeDisposable, new WebViewEventListener(this, 4));
        MultiTaskDispatcher.getInstance().launchRequest(TextHolder.class, compositeDisposable, new WebViewEventListener(this, 0));
        MultiTaskDispatcher.getInstance().launchRequest(NameHolder.class, compositeDisposable, new WebViewStateListener(this, 0));
        MultiTaskDispatcher.getInstance().launchRequest(CaptionHolder.class, compositeDisposable, new WebViewEventHandler(this, 0));
    }

    @Override
    public final ActivityView createPresenter() {
        // The fragment serves as its own presenter.
        return this;
    }

    @Override
    public final void setDesktopMode(boolean enabled) {
    }

    @Override
    public final void onPageReady() {
        if (mvpView != null) {
            // A page that already shows source only gets a toast. The check reads isSiteAllowed,
            // while the new address is built from url.
            if (((WebPageFragment) mvpView).isSiteAllowed.toLowerCase().startsWith("view-source:")) {
                getContext();
                AppUtils.showToast(getActivity().getString(R.string.already_view_source));
                return;
            }
            // Opens the source of the current page as a new page of this window
            if (((WebPageFragment) mvpView).url.toLowerCase().startsWith("http://")
                    || ((WebPageFragment) mvpView).url.toLowerCase().startsWith("file:///")
                    || ((WebPageFragment) mvpView).url.toLowerCase().startsWith("https://")) {
                BrowserWindow window = historyManager;
                String sourceUrl = "view-source:" + ((WebPageFragment) mvpView).url;
                window.detach();
                window.addPage(createFragment(sourceUrl, window.tag, ""));
                window.currentPageIndex = window.pages.size() - 1;
                BrowserUiBroadcast.applySettings(window);
            }
        }
    }

    @Override
    public final void goBack() {
        // Prints the page to PDF. Without write-storage permission, it starts a request with
        // WebViewStateListener in mode 1 and returns, so this call does not print.
        Context context = getContext();
        if (!PermissionCache.writeExternalStoragePermission().isGranted(context)) {
            Context context1 = getContext();
            RequestHelper requestHelper = new RequestHelper(context1);
            requestHelper.addPermission(PermissionCache.writeExternalStoragePermission());
            requestHelper.first = new PermissionOptions();
            requestHelper.requestPermissions(new WebViewStateListener(this, 1));
            return;
        }
        printToPdf();
    }

    @Override
    public final boolean goForward() {
        // If the window's current page reports itself bookmarked, the window's forward step is
        // tried before the WebView's; otherwise the WebView's forward history is tried first.
        // Either way, true means one of the two moved.
        if (historyManager.getCurrentPage().isBookmarked()) {
            boolean wentForward = historyManager.goForward();
            if (!wentForward) {
                WebPageFragment page = (WebPageFragment) mvpView;
                boolean canGoForward = page.webView.canGoForward();
                if (canGoForward) {
                    page.webView.goForward();
                }
                return canGoForward;
            }
            return wentForward;
        } else {
            WebPageFragment page = (WebPageFragment) mvpView;
            boolean canGoForward = page.webView.canGoForward();
            if (canGoForward) {
                page.webView.goForward();
            }
            if (!canGoForward) {
                return historyManager.goForward();
            }
            return canGoForward;
        }
    }

    /**
     * Runs a page-side script function and passes no result callback.
     */
    @Override
    public final void stopLoading() {
        ((WebPageFragment) mvpView).webView.evaluateJavascript("_JSAPI_.cancel_marked_element()", null);
    }

    @Override
    public final void scrollToTop() {
        // Stops any load in progress; it does nothing before the view exists.
        if (mvpView != null) {
            ((WebPageFragment) mvpView).webView.stopLoading();
        }
    }

    @Override
    public final void reloadPage() {
        // Uses the same permission flow as goBack, but ends in saveWebArchive2, with
        // WebViewEventListener in mode 1 as the callback.
        Context context = getContext();
        if (!PermissionCache.writeExternalStoragePermission().isGranted(context)) {
            Context context1 = getContext();
            RequestHelper requestHelper = new RequestHelper(context1);
            requestHelper.addPermission(PermissionCache.writeExternalStoragePermission());
            requestHelper.first = new PermissionOptions();
            requestHelper.requestPermissions(new WebViewEventListener(this, 1));
            return;
        }
        saveWebArchive2();
    }

    /**
     * Runs a page-side script with no result callback.
     */
    @Override
    public final void clearHistory() {
        ((WebPageFragment) mvpView).webView.evaluateJavascript("_JSAPI_.adjustment_area()", null);
    }

    /**
     * Commits the marked element, then calls stopLoading to cancel marking, so the two scripts run
     * in that order.
     */
    @Override
    public final void hideToolbar() {
        ((WebPageFragment) mvpView).webView.evaluateJavascript("_JSAPI_.commit_marked_element()", null);
        stopLoading();
    }

    @Override
    public final Fragment getPageFragment() {
        return this;
    }

    @Override
    public final long getPageId() {
        return windowId;
    }

    @Override
    public final int getProgress() {
        // Returns a drawable resource id, not a progress percentage.
        return R.drawable.ic_web_page;
    }

    @Override
    public final String getUrl() {
        if (mvpView == null) {
            return initialUrl;
        }
        // Once the view exists, this returns the page's isSiteAllowed field rather than
        // initialUrl.
        return ((WebPageFragment) mvpView).isSiteAllowed;
    }

    @Override
    public final String getPageTitle() {
        if (mvpView == null) {
            return null;
        }
        return ((WebPageFragment) mvpView).pageTitle;
    }

    @Override
    public final boolean canGoBack() {
        WebPageFragment page = (WebPageFragment) mvpView;
        // While a fullscreen helper exists, back exits fullscreen and returns true without
        // navigating. Clearing the helper lets the next back navigate.
        FullscreenHelper fullscreenHolder = page.fullscreenHelper;
        if (fullscreenHolder != null) {
            if (fullscreenHolder != null) {
                // The sidebar is turned back on when leaving fullscreen, but only when
                // a000OOo000OOo_2.isSlideEnabled() holds.
                if (a000OOo000OOo_2.isSlideEnabled()) {
                    page.setSidebarEnabled(true);
                }
                page.fullscreenHelper.exitFullscreen();
                page.fullscreenHelper = null;
            }
            return true;
        }
        // Otherwise the WebView's history is used first, and only when it has nothing does the
        // window's page history get a turn.
        boolean canGoBack = page.webView.canGoBack();
        if (canGoBack) {
            page.webView.goBack();
        }
        if (canGoBack) {
            return canGoBack;
        }
        return historyManager.goBack();
    }

    @Override
    public final boolean canForward() {
        if (mvpView == null) {
            return false;
        }

        // True when either the window can move forward from this page or the WebView has forward
        // history.
        boolean isTabShown = historyManager.canGoForward(this);

        if (isTabShown) {
            return true;
        }
        return ((WebPageFragment) mvpView).webView.canGoForward();
    }

    @Override
    public final boolean isNightMode() {
        return true;
    }

    @Override
    public final String getUserAgent() {
        if (mvpView == null) {
            return initialUrl;
        }
        // Returns the page's url field, whereas getUrl returns isSiteAllowed.
        return ((WebPageFragment) mvpView).url;
    }

    @Override
    public final String getCookie() {
        // Bundle.getString returns null when createFragment was not used to set the key.
        return getArguments().getString("PARAMS_HEADER_JSON");
    }


    @Override
    public final int getZoomLevel() {
        return 0;
    }

    @Override
    public final int getScrollY() {
        return 0;
    }

    @Override
    public final boolean isSecure() {
        if (mvpView == null) {
            return false;
        }

        // Mirrors canForward: the window's back history is checked before the WebView's.
        boolean isTabShown = historyManager.canGoBack(this);
        if (isTabShown) {
            return true;
        }
        return ((WebPageFragment) mvpView).webView.canGoBack();
    }


    @Override
    public final boolean isPageFinished() {
        if (mvpView == null) {
            return false;
        } else {
            // Before the view exists, this reports false.
            return ((WebPageFragment) mvpView).resolveParse;
        }
    }

    @Override
    public final boolean isBookmarked() {
        // For example, headerJson "x" with a user agent value of "x" gives true; a null or empty
        // headerJson always gives false.
        return !TextUtils.isEmpty(headerJson) && TextUtils.equals(headerJson, getUserAgent());
    }

    @Override
    public final boolean isPrivate() {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return markingMode;
    }

    @Override
    public final boolean hasPageUrl() {
        return true;
    }

    @Override
    public final boolean isFullscreen() {
        return true;
    }

    @Override
    public final void openItem(BrowserItem record) {
        ScriptBridge scriptBridge = ((WebPageFragment) mvpView).jsBridge;
        // For example, callback "7" runs receiveMsg(7,1) in the page; a null or empty callback
        // runs nothing.
        if (!TextUtils.isEmpty(record.callback)) {
            scriptBridge.evaluateScript("javascript: (function() { window.wrappedJSObject.receiveMsg(" + record.callback + ",1);})()");
        }
    }

    public final void printToPdf() {
        String downloadDir = DownloadDefaults.downloadDir;
        // archiveName hashes the address, "_" and the current milliseconds, so repeated saves of
        // one page get distinct files; fileName is the address plus ".pdf" and is passed on for
        // display.
        String archiveName = NetUtils.md5(((WebPageFragment) mvpView).isSiteAllowed + "_" + System.currentTimeMillis()) + ".pdf";
        String fileName = ((WebPageFragment) mvpView).isSiteAllowed + ".pdf";
        String filePath = downloadDir + archiveName;
        try {
            // Lays out A4 pages with no margins, in color, at 600 by 600 dpi.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setResolution(new PrintAttributes.Resolution("pdf_600dpi", "High Quality PDF", 600, 600)).build();

            PrintDocumentAdapter adapter = ((WebPageFragment) mvpView).webView.createPrintDocumentAdapter(archiveName);
            File outputDir = new File(downloadDir);
            DispatchTask onSaved = new DispatchTask(10, this, fileName, filePath, false);
            // Calls onLayout directly, passing null for the old attributes, the cancellation
            // signal and the extras; PrintLayoutCallback receives the adapter, directory and name
            // and carries on with the write, and onSaved is handed to it.
            adapter.onLayout(null, attributes, null, new PrintLayoutCallback(adapter, outputDir, archiveName, onSaved), null);
        } catch (Exception e) {
            // Only exceptions thrown before the callback takes over reach here; they remove the
            // target file and show a failure toast.
            e.printStackTrace();
            deleteFile(filePath);
            getContext();
            AppUtils.showToast(getContext().getString(R.string.save_pdf_failed));
        }

    }

    public final void saveWebArchive2() {
        String fileName = ((WebPageFragment) mvpView).isSiteAllowed + ".mht";
        // Uses the same naming as printToPdf with ".mht"; with autoname false, WebView writes to
        // exactly this path.
        String filePath = DownloadDefaults.downloadDir + NetUtils.md5(((WebPageFragment) mvpView).isSiteAllowed + "_" + System.currentTimeMillis()) + ".mht";
        // ScriptResultCallback receives the saved path, or null when WebView fails to save.
        try {
            ((WebPageFragment) mvpView).webView.saveWebArchive(filePath, false, new ScriptResultCallback(this, fileName, filePath));
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(filePath);
            getContext();
            AppUtils.showToast(getContext().getString(R.string.save_page_failed));
        }
    }

    @Override
    public final void loadUrl(String header) {
        // Only stores the value; no page is loaded.
        headerJson = header;
    }

    @Override
    public final void lazyLoad() {
        // Unlike syncTabList (the forced reload), this passes false to reloadPage.
        if (mvpView != null) {
            ((WebPageFragment) mvpView).isActive = true;
            ((WebPageFragment) mvpView).reloadPage(false);
            String logcatStr = ((WebPageFragment) mvpView).isSiteAllowed;
        }
    }

    @Override
    public final void syncTabList() {
        // Passes true to reloadPage, whereas lazyLoad passes false.
        if (mvpView != null) {
            ((WebPageFragment) mvpView).reloadPage(true);
        }
    }

    @Override
    public final PageHost getParentHost() {
        return this;
    }

    @Override
    public final List getTabList() {
        if (mvpView == null) {
            // Before the view exists, this is an empty list; afterwards it is the page's
            // adBlockTips list as the page holds it.
            return Collections.emptyList();
        }
        return ((WebPageFragment) mvpView).adBlockTips;
    }

    @Override
    public final List loadTabsFromStorage() {
        if (mvpView == null) {
            return Collections.emptyList();
        }
        // Same pattern as getTabList, but it returns the page's parseTasks list.
        return ((WebPageFragment) mvpView).parseTasks;
    }

}
