/*
 * Runs the launch screen: on first open it shows an agreement view with four clickable entries;
 * otherwise it shows a splash layout and either runs a DeferredAction of kind 8 (at once or after
 * a short wait) or loads a splash ad through the openadsdk. initLayout stamps splashStartTime,
 * which the short-wait branch of initEvent reads later. A loaded ad is kept in splashAd or in the
 * holder array the load callback writes to, and onDestroy picks whichever is set and destroys its
 * mediation manager. Back is ignored, and jumpToWebsite opens MainMultiWebActivity and closes this
 * screen, also from onResume while needJumpToWeb is set.
 */
package com.xm.plugin_browser.ui.activity.main_splash;

import app.browser.host.DeferredAction;
import app.browser.util.BrowserUtils;
import app.browser5.SplashLoader;
import app.callback.CallbackDispatcher;
import app.mvp.base.FragmentPresenter;
import app.browser2.BrowserEventHandler;
import app.mvp.view.ActivityView;
import app.util2.AppUtils;
import app.splash.SplashClickListener;
import app.splash.SplashPage;
import app.splash.SplashTarget;

import action.AppAction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.a0000o00000o0;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.config.model.SplashAdConfigModel;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import java.util.regex.Pattern;

public class MainSplashActivity extends BaseMainActivity<SplashPage, SplashTarget> implements SplashTarget {
    /**
     * Zero until initLayout runs; only the no-ad delayed branch of initEvent reads it.
     */
    public long splashStartTime = 0;

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final SplashPage createView() {
        return new SplashPage();
    }

    /**
     * 用户是否是第一次进入应用
     */
    @Override
    public final void initEvent() {
        // A missing key reads as true, so a fresh install takes the agreement branch.
        boolean firstOpen = MMKV.defaultMMKV().decodeBool("SETTINGS_IS_FIRST_OPEN", true);
        if (firstOpen) {
            addDisposable(FragmentPresenter.toObservable(new CallbackDispatcher(1, this)));
            //显示用户协议界面
            SplashPage page = (SplashPage) mvpView;
            ((TextView) (page.agreementView = View.inflate(page.context, R.layout.cn, null))
                    .findViewById(R.id.ur)).setOnClickListener(new SplashClickListener(page, 0));
            ((TextView) page.agreementView.findViewById(R.id.tt))
                    .setOnClickListener(new SplashClickListener(page, 1));
            ((TextView) page.agreementView.findViewById(R.id.ry))
                    .setOnClickListener(new SplashClickListener(page, 2));
            ((TextView) page.agreementView.findViewById(R.id.tf))
                    .setOnClickListener(new SplashClickListener(page, 3));
            // The view is added only after all four listeners are attached; the inline assignment
            // in the first lookup sets page.agreementView, which the next three lookups rely on.
            page.container.addView(page.agreementView);
        } else {
            a0000o00000o0.a00oo000oo0(this);
            // The version check (kind 21), off the main thread and not tied to this screen: it
            // refreshes the cached splash-ad config and update info from the vendor's server.
            FragmentPresenter.toObservable(new AppAction(21));

            /**
             * 开启启动图
             */
            if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("SPLASH_SHOWN_TIME", 0) > 2 * 60 * 1000) {
                // Reached when more than 120000 ms (2 * 60 * 1000) have passed since
                // SPLASH_SHOWN_TIME; with no stored value the default 0 makes the gap the whole
                // current epoch time, so this branch is taken.
                SplashPage page = (SplashPage) mvpView;
                View view = page.splashView = View.inflate(page.context, R.layout.co, null);
                page.container.addView(view);
                DeferredAction openMain = new DeferredAction(8, this);
                CSJSplashAd ad = null;
                // When a0000o00000o0.a00o0000o00() is true no ad is loaded and openMain runs at
                // once; onDestroy skips the ad cleanup under the same condition.
                if (a0000o00000o0.a00o0000o00()) {
                    openMain.run();
                } else {
                    SplashAdConfigModel model = BrowserUtils.INSTANCE.loadSplashAdConfig();
                    // The master switch is checked first; the per-version flags are read only when
                    // it is on.
                    if (!model.isAllSplashEnable) {
                        openMain.run();
                    } else {
                        String splashAdCode = model.splashAdCode;
                        int versionCodeSplash = model.versionCodeSplash;
                        boolean isSplashLowEnable = model.isSplashLowEnable;
                        boolean isSplashHighEnable = model.isSplashHighEnable;
                        int versionCode;
                        try {
                            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            // With the package info unavailable the build counts as 0, so unless
                            // versionCodeSplash is negative the low-version flag decides.
                            versionCode = 0;
                        }
                        //按版本号判断是否显示开屏广告
                        if (versionCode > versionCodeSplash) {
                            // Builds newer than versionCodeSplash follow isSplashHighEnable, and
                            // equal or older builds follow isSplashLowEnable; e.g. versionCode 30
                            // against versionCodeSplash 25 reads the high flag.
                            if (!isSplashHighEnable) {
                                openMain.run();
                                // ad is still null here, so the field is cleared before the early
                                // return skips the assignment at the end.
                                splashAd = ad;
                                return;
                            }
                        } else if (!isSplashLowEnable) {
                            openMain.run();
                            splashAd = ad;
                            return;
                        }
                        //加载开屏广告
                        CSJSplashAd[] ads = {null};
                        // The one-element array goes to SplashLoader, so any ad the callback
                        // writes into slot 0 stays reachable from onDestroy through
                        // splashAdHolder.
                        splashAdHolder = ads;
                        int widthDp = (int) (AppUtils.getScreenWidth(this) / getResources().getDisplayMetrics().density);
                        // Sizes are in dp: pixels divided by density, with 88 dp taken off the
                        // height; e.g. 1080 x 2400 px at density 3 gives 360 x 712 dp, and dp2px
                        // turns them back into pixels for the image size.
                        int heightDp = (int) (AppUtils.getScreenHeight(this) / getResources().getDisplayMetrics().density - 88.0F);
                        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
                        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(splashAdCode);
                        float width = widthDp;
                        float height = heightDp;
                        // 3500 is the load timeout in milliseconds handed to the SDK.
                        adNative.loadSplashAd(builder.setExpressViewAcceptedSize(width, height)
                                .setImageAcceptedSize(AppUtils.dp2px(this, width), AppUtils.dp2px(this, height))
                                .build(), new SplashLoader(ads, new BrowserEventHandler(2, this)), 3500);
                        // Slot 0 is read at the moment the call returns; if it is still empty
                        // then, onDestroy falls back to the holder.
                        ad = ads[0];
                    }
                }
                splashAd = ad;
            } else {
                SplashPage page = (SplashPage) mvpView;
                View view = page.splashView = View.inflate(page.context, R.layout.co, null);
                page.container.addView(view);

                Handler handler = new Handler(getMainLooper());
                // The delay tops the screen up to one second counted from initLayout: if 400 ms
                // have already passed since splashStartTime, the action runs after 600 ms.
                handler.postDelayed(new DeferredAction(8, this), 1000 - (System.currentTimeMillis() - splashStartTime));
            }
        }
    }

    @Override
    public final void initLayout() {
        // This is the start time used by the one-second wait in initEvent; the result of
        // getLazyHelper is not kept here.
        splashStartTime = System.currentTimeMillis();
        getLazyHelper();
    }

    /**
     * 开屏广告对象
     */
    public CSJSplashAd splashAd  = null;

    /**
     * 开屏广告加载回调写入的数组
     */
    private CSJSplashAd[] splashAdHolder = null;

    @Override
    public final void onDestroy() {
        super.onDestroy();

        /**
         * note 销毁开屏广告
         */
        if (splashAd == null && splashAdHolder != null) {
            // If the field was never set, slot 0 of the array the load callback fills is used
            // instead.
            splashAd = splashAdHolder[0];
        }
        // Skipped under the same a00o0000o00() condition that prevented loading, and when there is
        // no ad or no mediation manager.
        if(!a0000o00000o0.a00o0000o00() && splashAd !=null && splashAd.getMediationManager() != null){
            splashAd.getMediationManager().destroy();
        }
    }

    /**
     * The empty body means the back key never leaves the launch screen.
     */
    @Override
    public final void onBackPressed() {
        //不允许使用返回键
    }

    /**
     * 回到前台时，如需跳转则进入首页
     */
    @Override
    public final void onResume() {
        super.onResume();
        // jumpToWebsite clears the flag before starting the next screen, so a later resume does
        // not launch it twice.
        if (needJumpToWeb) {
            jumpToWebsite();
        }
    }

    public static final int DEFAULT_ZERO = 0;

    /**
     * 回到前台时是否需要跳转到首页
     */
    public boolean needJumpToWeb = false;

    public final void jumpToWebsite() {
        needJumpToWeb = false;
        Pattern urlPattern = MainMultiWebActivity.URL_PATTERN;
        // The activity is finished right after the start, so it is not left on the back stack.
        startActivity(new Intent(MainSplashActivity.this, MainMultiWebActivity.class));
        finish();
    }
}
