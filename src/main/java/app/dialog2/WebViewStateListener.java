/*
 * Delivers a second set of events to the web page held by a MainPageWebViewFragment; the mode
 * picks the branch and the event class. Mode 0 handles a null or matching host name. It resets the
 * user-agent, viewport, image and JavaScript policies with no host, then loads the page URL again
 * with its stored request headers. Mode 2 clears the WebView's remembered SSL decisions. Mode 3
 * applies a user-agent policy for a named host, and other modes apply display mode twice. onResult
 * prints the page to PDF when the first list is non-empty, and otherwise shows a toast.
 */
package app.dialog2;

import android.content.Context;

import app.browser.main3.ResultSink;
import app.model3.NameHolder;
import app.model3.OctetMarker;
import app.model3.SpacerMarker;
import app.model3.StatusFlag;
import permissions.PermissionCallback;
import app.util2.AppUtils;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;
import com.xm.xmvpbase.basemvp.BaseMvpFragment;

import java.util.ArrayList;

public final class WebViewStateListener implements ResultSink, PermissionCallback {

    /**
     * Values other than 0, 2 and 3, including 1, take the default branch of deliver.
     */
    public final int mode;

    public final MainPageWebViewFragment fragment;

    public WebViewStateListener(MainPageWebViewFragment presenter, int mode) {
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
                NameHolder holder = (NameHolder) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                String name = holder.name;
                WebPageFragment fragment = (WebPageFragment) mvpView;
                String host = AppUtils.getHostFromUrl(fragment.url);
                // A null name applies to any page; otherwise the name must equal the current host.
                if (name == null || host.equals(name)) {
                    boolean bl = false;
                    String userAgent = null;
                    boolean immersive = true;
                    boolean enable = true;
                    // The user-agent, image and JavaScript policies all receive a null host.
                    // pendingViewport and forceViewport are set to true and lastHost is cleared.
                    fragment.applyUserAgentPolicy(bl, userAgent, immersive, enable);
                    fragment.pendingViewport = immersive;
                    fragment.lastHost = userAgent;
                    fragment.forceViewport = enable;
                    fragment.applyImageLoading(userAgent, false, enable);
                    fragment.applyJavaScriptPolicy(userAgent, false);
                    // Uses loadUrl with requestHeaders, not reload, so the stored headers are sent
                    // again with the fresh policies.
                    fragment.webView.loadUrl(fragment.url, fragment.requestHeaders);
                }
            }
            break;
            case 2: {
                SpacerMarker holder = (SpacerMarker) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                WebPageFragment fragment = (WebPageFragment) mvpView;
                // Clears the decisions the WebView stored after proceeding past SSL certificate
                // errors.
                fragment.webView.clearSslPreferences();
            }
            break;
            case 3: {
                StatusFlag holder = (StatusFlag) o;
                FindableWebHost mvpView = (FindableWebHost) this.fragment.mvpView;
                String name = holder.id;
                // The StatusFlag's id field supplies the host name, and its boolean name field
                // supplies the enabled flag.
                boolean enabled = holder.name;
                ((WebPageFragment) mvpView).applyUserAgentPolicy(true, name, enabled, true);
            }
            break;
            default: {
                OctetMarker holder = (OctetMarker) o;
                // applyDisplayMode runs with true first and then with false, on the same fragment.
                BaseMvpFragment fragment = this.fragment;
                ((WebPageFragment) fragment.mvpView).applyDisplayMode(true);
                ((WebPageFragment) fragment.mvpView).applyDisplayMode(false);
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

        // Only the size of t matters. A non-empty t starts PDF printing, and an empty one shows
        // the R.string.ky toast.
        int size = t.size();
        MainPageWebViewFragment fragment = this.fragment;
        if (size > 0) fragment.printToPdf();
        else {
            Context context = fragment.getContext();
            context = fragment.getContext();
            String string = context.getString(R.string.ky);
            AppUtils.showToast(string);
        }
    }
}
