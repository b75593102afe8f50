/*
 * Receives splash ad load and render results and either shows the ad or continues app start-up. A
 * failure or a null rendered ad calls startAfterSplash at once. A successful render attaches a
 * SplashListener, puts an inflated layout into the splash page's container, shows the ad in its fk
 * frame and records the show time. The ad is kept in slot 0 of an array shared with the caller.
 */
package app.browser5;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;

import app.browser2.BrowserEventHandler;
import app.splash.SplashPage;

public final class SplashLoader implements TTAdNative.CSJSplashAdListener {
    public final CSJSplashAd[] adHolder;
    public final BrowserEventHandler callback;

    public SplashLoader(CSJSplashAd[] adHolder, BrowserEventHandler callback) {
        this.adHolder = adHolder;
        this.callback = callback;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        BrowserEventHandler callback = this.callback;
        if (callback != null) {
            callback.startAfterSplash();
        }
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        // Loading alone shows nothing; display waits for onSplashRenderSuccess.
        this.adHolder[0] = ad;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        BrowserEventHandler callback = this.callback;
        if (callback != null) {
            callback.startAfterSplash();
        }
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd ad) {
        BrowserEventHandler callback = this.callback;
        if (ad == null) {
            callback.startAfterSplash();
            return;
        }
        ad.setSplashAdListener(new SplashListener(this));
        // The splash activity's mvpView must be a SplashPage, whose context and container host the
        // ad.
        SplashPage splashPage = (SplashPage) ((MainSplashActivity) callback.target).mvpView;
        View inflate = View.inflate(splashPage.context, R.layout.cp, null);
        splashPage.titleView = inflate;
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.fk);
        // splashView is swapped for the inflated layout before showSplashView, so the ad renders
        // into the fk frame of a container that is already attached.
        splashPage.container.removeView(splashPage.splashView);
        splashPage.container.addView(splashPage.titleView);
        ad.showSplashView(frameLayout);
        MMKV mmkv = MMKV.defaultMMKV();
        // The stored time is refreshed only after more than 120000 ms, two minutes. With 1,000,000
        // stored, a show at 1,100,000 leaves it as is, while one at 1,200,000 writes the new time.
        // A missing key reads as 0, so the first show always writes.
        if (System.currentTimeMillis() - mmkv.decodeLong("SPLASH_SHOWN_TIME", 0) > 120000) {
            long currentTimeMillis = System.currentTimeMillis();
            MMKV storage = MMKV.defaultMMKV();
            storage.encode("SPLASH_SHOWN_TIME", currentTimeMillis);
        }
        this.adHolder[0] = ad;
    }
}
