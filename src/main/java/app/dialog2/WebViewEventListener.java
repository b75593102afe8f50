/*
 * Routes events and permission results to the web page held by a MainPageWebViewFragment. The mode
 * chooses which event type deliver expects and what it does. Mode 0 reloads when site settings
 * exist for a matching host. Mode 2 sets the cache mode from the SETTINGS_OVERLOAD preference.
 * Mode 3 applies a user-agent policy and viewport state, then may reload. Other modes apply a
 * JavaScript policy. The object passed to deliver must be the class that its mode casts to, or a
 * ClassCastException follows.
 */
package app.dialog2;

import android.content.Context;
import android.webkit.WebSettings;

import app.browser.main3.ResultSink;
import app.core.AppContextHolder;
import app.site.SiteSettingsStore;
import app.model3.BlankMarker;
import app.model3.LabelFlag;
import app.model3.TextHolder;
import app.model3.TitleHolder;
import permissions.PermissionCallback;
import app.util2.AppUtils;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.xmvpbase.basemvp.BaseMvpFragment;

import java.util.ArrayList;

public final class WebViewEventListener implements ResultSink, PermissionCallback {

    /**
     * Values other than 0, 2 and 3, including 1, take the default branch of deliver.
     */
    public final int mode;

    /**
     * Its mvpView is cast to FindableWebHost and then to WebPageFragment, so it must be a
     * WebPageFragment.
     */
    public final MainPageWebViewFragment fragment;

    public WebViewEventListener(MainPageWebViewFragment presenter, int mode) {
        this.mode = mode;
        this.fragment = presenter;
    }

    private final void onResumeHook() {

    }

    private final void onPauseHook() {

    }

    private final void onStopHook() {

    }

    private final void onDestroyHook() {

    }

    @Override
    public final void deliver(Object o) {
        switch (mode){
            case 0: {
                TextHolder holder = (TextHolder) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                String name = holder.text;
                WebPageFragment fragment = (WebPageFragment) mvpView;
                String host = AppUtils.getHostFromUrl(fragment.url);
                // A null name applies to any page. Otherwise the name must equal the current host.
                // The reload happens only when that host has site settings.
                if (name == null || host.equals(name)) {
                    // The site lookup uses the current page's host even when the event name was
                    // null.
                    boolean isSiteAllowed = SiteSettingsStore.database.siteSettingsDao().hasSite(host);
                    if (isSiteAllowed) {
                        fragment.webView.reload();
                    }
                }
            }
            break;
            case 2: {
                BlankMarker holder = (BlankMarker) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                WebPageFragment fragment = (WebPageFragment) mvpView;

                // 根据设置切换缓存模式
                boolean bl = MMKV.defaultMMKV().decodeBool("SETTINGS_OVERLOAD", false);
                if(bl){
                    fragment.webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }else {
                    fragment.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                }
            }
            break;
            case 3: {
                LabelFlag holder = (LabelFlag) o;
                BaseMvpFragment fragment = this.fragment;
                FindableWebHost mvpView = (FindableWebHost) fragment.mvpView;
                String name = holder.live;
                boolean enabled = holder.value;
                ((WebPageFragment) mvpView).applyUserAgentPolicy(false, name, enabled, true);
                WebPageFragment mvpView2 = (WebPageFragment) fragment.mvpView;
                boolean applyDisplayMode = true;
                String clearDarkMode = name;
                boolean applyDarkMode = enabled;
                // Stores true, the event name and the enabled flag into pendingViewport, lastHost
                // and forceViewport, before the reload decision.
                mvpView2.pendingViewport = applyDisplayMode;
                mvpView2.lastHost = clearDarkMode;
                mvpView2.forceViewport = applyDarkMode;
                String host2 = AppUtils.getHostFromUrl(mvpView2.url);
                // Reloads when enabled is true, when name is null, or when name equals the current
                // host. For example, enabled false with name other.com on a page whose host is
                // example.com skips the reload.
                boolean isSiteAllowed = applyDarkMode || clearDarkMode == null || host2.equals(clearDarkMode);
                if (isSiteAllowed) {
                    mvpView2.reloadPage(false);
                }
            }
            break;
            default: {
                TitleHolder holder = (TitleHolder) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                String name = holder.node;
                WebPageFragment fragment = (WebPageFragment) mvpView;
                // The event's node string is passed as the host for the JavaScript policy, with
                // the flag set to true.
                fragment.applyJavaScriptPolicy(name, true);
            }
            break;
        }
    }

    @Override
    public final void finish2() {
        int curType = mode;
    }

    @Override
    public final void onResult(ArrayList t, ArrayList p) {

        // Only the size of t decides the outcome; p is not read. A non-empty t saves a web
        // archive, and an empty one shows the R.string.kw toast.
        int size = t.size();
        MainPageWebViewFragment fragment = this.fragment;
        if (size > 0) fragment.saveWebArchive2();
        else {
            Context context = fragment.getContext();
            context = fragment.getContext();
            String string = context.getString(R.string.kw);
            AppUtils.showToast(string);
        }
    }
}
