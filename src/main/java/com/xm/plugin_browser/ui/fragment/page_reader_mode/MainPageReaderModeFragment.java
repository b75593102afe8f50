/*
 * Shows parsed reader-mode content as a page inside a browser window, answering the page interface
 * mostly with no-ops or fixed values. Setup runs in two steps: initBeforeView reads the window id
 * and cache key from the arguments, finds the host window and takes the ParseResultReaderModel out
 * of the shared ParseResultCache, then initAfterView hands its text model to the page loader of
 * the ReaderActivity view. Navigation goes through the host window. A back press first settles any
 * auto-read state, then requests the source, resets the screen brightness and asks the host to go
 * back. Most page values are read from fields of the ReaderActivity held in mvpView.
 */
package com.xm.plugin_browser.ui.fragment.page_reader_mode;

import app.mvp.base.FragmentLifecycle;
import app.mvp.base.FragmentPresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainFragment;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultCache;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util2.AppUtils;

import app.decode.DispatchTask;

import app.model2.BrowserItem;

import app.browser.page.PageHost;

import window.BrowserWindow;

import app.mvp.view.ActivityView;

import app.reader.ui.ReaderCallback;
import app.reader.ui.ReaderSettingsCallback;
import app.reader.ui.ReaderActivity;

public class MainPageReaderModeFragment extends
        BaseMainFragment<ReaderSettingsCallback, ReaderCallback>
        implements ReaderCallback {

    /**
     * Bundle keys read by initBeforeView for the url, the ParseResultCache key and the window id.
     */
    private static final String PARAMS_URL = "PARAMS_URL";
    private static final String PARAMS_KEY = "PARAMS_KEY";
    private static final String PARAMS_WINDOW = "PARAMS_WINDOW";

    /**
     * Id of the host window, 0 when the argument is absent because Bundle.getLong defaults to 0;
     * getPageId returns it.
     */
    public long windowId;

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void reloadPage() {
    }

    @Override
    public boolean isBookmarked() {
        return true;
    }

    @Override
    public boolean isPageFinished() {
        return false;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean goForward() {
        // Forward and back navigation are answered by the host window, so without one this reports
        // false.
        return host != null && host.goForward();
    }

    @Override
    public boolean isSecure() {
        // Reports whether the host can go back from this page, and false while either the view or
        // the host is missing.
        return mvpView != null && host != null && host.canGoBack(this);
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void hideToolbar() {
    }

    @Override
    public boolean hasPageUrl() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        // Back presses during auto-read return true without leaving the page. A pending speech is
        // stopped first. While a chapter loads, a press more than 2000 ms after the last recorded
        // one only shows a hint and records the time, and a press within 2000 ms stops auto-read.
        // Example: with lastTickTime 10000, a press at 13000 shows the hint and sets lastTickTime
        // to 13000; a press at 14500 is 1500 ms later, so auto-read stops.
        ReaderActivity panel = (ReaderActivity) mvpView;
        if (panel.autoReadActive) {
            if (panel.speechPending) {
                panel.stopSpeaking();
                AppUtils.showToast(panel.activity.getString(R.string.j3));
                return true;
            }
            if (panel.chapterLoading) {
                long now = System.currentTimeMillis();
                if (now - panel.lastTickTime > 2000) {
                    panel.lastTickTime = now;
                    AppUtils.showToast(panel.activity.getString(R.string.iq));
                    return true;
                }
                panel.stopAutoRead(true);
                AppUtils.showToast(panel.activity.getString(R.string.ip));
                return true;
            }
        }
        // The source request and the brightness reset happen before the host navigates back, so
        // they run even when host is null and the result is false.
        requestSource();
        // restore the system screen brightness
        FragmentPresenter view = (ReaderActivity) mvpView;
        if (view.getActivity() != null) {
            Window window = view.getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = -1.0F;
            window.setAttributes(attributes);
        }
        return host != null && host.goBack();
    }

    @Override
    public boolean canForward() {
        // False while either the view or the host window is missing.
        return mvpView != null && host != null && host.canGoForward(this);
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void openItem(BrowserItem downloadListener) {
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void setDesktopMode(boolean enabled) {

    }

    @Override
    public void onPageReady() {

    }

    /**
     * The reader view is being torn down: the screen brightness it may have set goes back to the
     * system's.
     */
    public void onReaderViewDestroyed() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = -1.0F;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void syncTabList() {
    }

    @Override
    public String getUserAgent() {
        // Page values are read from fields of the ReaderActivity view; requestSource treats
        // prevChapterText as the url and shareText as the title.
        return ((ReaderActivity) mvpView).prevChapterText.getText().toString();
    }

    @Override
    public String getUrl() {
        String url = ((ReaderActivity) mvpView).shareText.getText().toString();
        // An empty shareText yields a fixed reader label instead of an empty url.
        return TextUtils.isEmpty(url) ? "阅读器" : url;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getCookie() {
        return "";
    }

    @Override
    public int getZoomLevel() {
        // Returns the view's secondaryTextColor field as is; getScrollY likewise returns
        // primaryTextColor.
        return ((ReaderActivity) mvpView).secondaryTextColor;
    }

    @Override
    public int getScrollY() {
        return ((ReaderActivity) mvpView).primaryTextColor;
    }

    @Override
    public int getProgress() {
        // Returns a fixed drawable resource id.
        return R.drawable.fb;
    }

    @Override
    public List getTabList() {
        return Collections.emptyList();
    }

    @Override
    public List loadTabsFromStorage() {
        return Collections.emptyList();
    }

    @Override
    public Fragment getPageFragment() {
        return this;
    }

    @Override
    public long getPageId() {
        return windowId;
    }

    @Override
    public PageHost getParentHost() {
        return this;
    }

    public BrowserWindow host;

    public ParseResultReaderModel readerModel;

    @Override
    public void initBeforeView() {
        getLazyHelper();
        // The arguments bundle must be set, since it is used without a null check.
        final Bundle arg = getArguments();
        final String url = arg.getString(PARAMS_URL);
        this.windowId = arg.getLong(PARAMS_WINDOW);

        // Only a positive id looks up the host window; otherwise host stays null and every
        // host-backed check returns false.
        if (this.windowId > 0) {
            host = MultiWindowManager.findWindowByTag(this.windowId);
        }

        final String key = arg.getString(PARAMS_KEY);

        // Creates the cache instance if missing, while the entries themselves live in the static
        // ParseResultCache.cache map.
        if (ParseResultCache.instance == null) {
            ParseResultCache.instance = new ParseResultCache();
        }
        // the cached result is taken out once it is read
        HashMap cache = ParseResultCache.cache;
        // Because the entry is removed, a second setup with the same key finds null, and
        // initAfterView then shows the missing-chapter toast.
        ParseResultReaderModel model = (ParseResultReaderModel) cache.get(key);
        cache.remove(key);
        readerModel = model;
    }

    @Override
    public void initAfterView() {
        // Only a model with a text model and type 2 reaches the page loader. A text model of
        // another type returns without any message, while a missing model or text model falls
        // through to the toast.
        if (readerModel != null) {
            ParseResultReaderModel.ReaderTextModel textModel = readerModel.textModel;
            if (textModel != null) {
                if (readerModel.type != 2) {
                    return;
                }
                ((ReaderActivity) mvpView).pageLoader.setTextModel(textModel);
                return;
            }
        }
        ReaderActivity panel = (ReaderActivity) mvpView;
        if (panel.pageView != null) {
            // The toast only shows once the view has its pageView, using R.string.in formatted
            // with a fixed chapter-missing message.
            AppUtils.showToast(panel.activity.getString(R.string.in, "章节不存在"));
        }
    }

    @Override
    public ActivityView createPresenter() {
        // The fragment is its own presenter, and createView supplies the ReaderActivity that every
        // cast of mvpView expects.
        return this;
    }

    @Override
    public FragmentPresenter createView() {
        return new ReaderActivity();
    }

    public void requestSource() {
        // Nothing is dispatched while the SETTINGS_GHOST_MODE flag in the default MMKV store is
        // true, and an absent flag counts as false.
        if (MMKV.defaultMMKV()
                .decodeBool("SETTINGS_GHOST_MODE", false))
            return;
        final String url = ((ReaderActivity) mvpView).prevChapterText.getText().toString();
        final String title = ((ReaderActivity) mvpView).shareText.getText().toString();
        // Both prefix checks ignore case because the strings are lowercased first; for example, a
        // title "VIEW-SOURCE:x" is skipped.
        if (title.toLowerCase().startsWith("view-source:")
                || url.toLowerCase().startsWith("data:"))
            return;
        // Passes a DispatchTask built from code 18, this page, the url, the title and false to
        // FragmentPresenter.toObservable.
        FragmentPresenter.toObservable(new DispatchTask(
                18,
                this,
                url,
                title,
                false));
    }

}
