/*
 * Handles a displayed splash ad's events for its SplashLoader. A click sets needJumpToWeb on the
 * splash activity, a close tells the loader's callback to continue past the splash, and showing
 * does nothing.
 */
package app.browser5;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;

import app.browser2.BrowserEventHandler;

public final class SplashListener implements CSJSplashAd.SplashAdListener {
    public final SplashLoader loader;

    public SplashListener(SplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        // Both handlers skip their action when the loader has no callback.
        BrowserEventHandler callback = this.loader.callback;
        if (callback != null) {
            ((MainSplashActivity) callback.target).needJumpToWeb = true;
        }
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        BrowserEventHandler callback = this.loader.callback;
        if (callback != null) {
            callback.startAfterSplash();
        }
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
    }

}
