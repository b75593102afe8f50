package app.browser.host;

import android.webkit.WebView;

import com.pelratia.common_lib.Widget.slide.OnSlideListener;

import edgefeedback.PageReloadListener;

/**
 * Reload and slide gestures for one BrowserFragment; each does nothing while its web view is null.
 */
public final class WebSlideListener implements PageReloadListener, OnSlideListener {
    public final BrowserFragment host;

    public WebSlideListener(BrowserFragment browserFragment) {
        this.host = browserFragment;
    }

    @Override // listener.PageReloadListener
    public void reloadPage() {
        WebView webView = this.host.webView;
        if (webView != null) {
            webView.reload();
        }
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideListener
    public void onSlideBack() {
        BrowserFragment browserFragment = this.host;
        WebView webView = browserFragment.webView;
        // With no history in that direction the gesture is ignored and the slide state is left as it
        // is.
        if (webView == null || !webView.canGoBack()) {
            return;
        }
        browserFragment.webView.goBack();
        // The slide state is refreshed only after an actual navigation.
        browserFragment.updateSlideState();
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideListener
    public void onSlideForward() {
        BrowserFragment browserFragment = this.host;
        WebView webView = browserFragment.webView;
        if (webView == null || !webView.canGoForward()) {
            return;
        }
        browserFragment.webView.goForward();
        browserFragment.updateSlideState();
    }
}
