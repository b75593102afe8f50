/*
 * Base for the main browser activities that keeps the system bar theme and night mode in step with
 * the stored dark-mode setting (0, 1 or 2). setView records the current uiMode, builds the theme
 * through refreshTheme and subscribes to OctetMarker events into compositeDisposable.
 * onConfigurationChanged compares the new uiMode against that record; when the setting is 0, it
 * reapplies the mode and posts an OctetMarker. The disposable set and the lazily built
 * ActionDelegate live until onDestroy, which disposes the set and clears both.
 */
package com.xm.plugin_browser.base.base;

import systembar.ConfigHelper;

import disposable.DisposableItem;

import disposables.CompositeDisposable;

import resource.ResourceKeyResolver;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;
import app.mvp.base.MvpView;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.a0000o00000o0;
import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;
import com.xm.xmvp.di.base.BaseMvpDiActivity;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;

import app.core.AppContextHolder;

import app.browser.main2.ActionDelegate;

import app.browser.host.ActionDispatcher;

import app.model3.OctetMarker;

import app.browser.main3.MultiTaskDispatcher;

/**
 * mainActivity 基类
 * 用于处理主题切换
 */
public abstract class BaseMainActivity<V extends ActivityLifecycle, P extends ActivityView> extends BaseMvpDiActivity<V, P> {
    public static final int RESERVED = 0;

    public ActionDelegate lazyHelper;

    public int uiMode;

    public ConfigHelper configHelper;

    /**
     * Set to null in onDestroy; addDisposable checks for that, so anything added later is dropped
     * rather than kept.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable(1);

    /**
     * attach of base context.
     * @param newBase new base context
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        //解决系统字体大小配置改变后，布局变乱的问题
        Configuration config = newBase.getResources().getConfiguration();
        // This runs before super.attachBaseContext so the activity is built on the adjusted
        // context; with the lock on, the system font scale is kept as it is.
        boolean lockFontSize = MMKV.defaultMMKV().decodeBool("SETTINGS_APP_FONT_LOCK", false);
        if (!lockFontSize && config.fontScale != 1){//若未开启字体锁定，则将字体缩放重置为 1
            config.fontScale = 1;
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }


    @Override
    public void onDestroy() {
        //消除mvp中的消耗源 activity
        if (compositeDisposable != null && !compositeDisposable.disposed) {
            compositeDisposable.dispose();
        }
        compositeDisposable = null;
        lazyHelper = null;
        super.onDestroy();
    }

    /**
     * this method can be overrided.
     * @return false in bookmark activity.
     */
    public boolean canBookmark() {
        // refreshTheme copies this result into configHelper, so an override changes the bookmark
        // state that configHelper applies.
        return !(this instanceof MainBookMarkActivity);
    }

    /**
     * this method can be overrided.
     */
    public void onHomeShown() {}

    /**
     * this method can be overrided.
     */
    public void onPlainModeChosen() {}

    @Override
    public final void setView(MvpView mvpView) {
        super.setView(mvpView);
        // Stored so that onConfigurationChanged can skip changes that leave uiMode the same.
        uiMode = getResources().getConfiguration().uiMode;
        // The subscription that follows is added to compositeDisposable, so it ends when onDestroy
        // disposes the set.
        refreshTheme();
        // 订阅主题变更
        MultiTaskDispatcher.getInstance().launchRequest(OctetMarker.class, compositeDisposable,
                new MultiTaskDispatcher(22, this));
    }

    public final void addDisposable(DisposableItem disposable) {
        // Skipped after onDestroy (the set is null), once the set is disposed, or when the item is
        // already disposed, so nothing is added to a finished set.
        if (null != compositeDisposable && !compositeDisposable.disposed && !disposable.isDisposed()) {
            compositeDisposable.dispatch(disposable);
        }
    }

    public final ActionDelegate getLazyHelper() {
        // Built once and cached until onDestroy clears it; BaseMainFragment.getLazyHelper hands
        // this same instance to its own helper.
        if (lazyHelper == null) {
            ActionDispatcher callback = new ActionDispatcher(12, this);
            BrowserTask task = AppContextHolder.service;
            lazyHelper = new ActionDelegate(callback, task);
        }
        return lazyHelper;
    }

    public final void applyModeSetting() {
        // Settings 0, 1 and 2 are passed straight to AppUtils.setNightMode; any other value leaves
        // the night mode untouched.
        if (a000OOo000OOo_2.getToolsDarkMode() == 0){
            AppUtils.setNightMode(this,0);
        }else if (a000OOo000OOo_2.getToolsDarkMode() == 1){
            AppUtils.setNightMode(this,1);
        }else if (a000OOo000OOo_2.getToolsDarkMode() == 2){
            AppUtils.setNightMode(this,2);
        }

        // MainMultiWebActivity switches in place through the two hooks, and every other subclass
        // is recreated. With setting 0 and a dark system, onHomeShown is called; setting 2 always
        // calls onPlainModeChosen.
        if (this instanceof MainMultiWebActivity){
            if (a000OOo000OOo_2.getToolsDarkMode() == 0){
                if (AppUtils.isDarkMode(this)){//跟随系统
                    onHomeShown();//深色模式
                }else{
                    onPlainModeChosen();
                }
            }else if (a000OOo000OOo_2.getToolsDarkMode() == 1){
                onHomeShown();
            }else if (a000OOo000OOo_2.getToolsDarkMode() == 2){
                onPlainModeChosen();
            }
        }else {
            this.recreate();
        }
    }

    public final void refreshTheme() {
        if (this.configHelper == null) {
            this.configHelper = ConfigHelper.create(this);
        }

        // Automatic theming is turned off only for MainSplashActivity.
        this.configHelper.setAutoTheme(!(this instanceof MainSplashActivity));
        boolean allowBookmark = canBookmark();
        this.configHelper.state.canBookmark = allowBookmark;
        this.configHelper.bookmarkEnabled = allowBookmark;


        // With setting 0, a system that is not dark takes applyNightTheme and a dark one takes
        // applyDayTheme; setting 1 takes the day branch and 2 the night branch. Other values
        // change no state, but apply still runs.
        if (a000OOo000OOo_2.getToolsDarkMode() == 0){
            boolean yy = AppUtils.isDarkMode(this);
            if (!yy){//跟随系统
                applyNightTheme();
            }else{
                applyDayTheme();
            }
        }else if (a000OOo000OOo_2.getToolsDarkMode() == 1){
            applyDayTheme();
        }else if (a000OOo000OOo_2.getToolsDarkMode() == 2){
            applyNightTheme();
        }

        this.configHelper.apply();
    }

    public final void applyDayTheme() {
        this.configHelper.state.nightMode = false;
        this.configHelper.state.themeApplied = false;
        // Both bars take R.color.bu resolved with the flag true; applyNightTheme resolves the same
        // color with false.
        this.configHelper.state.statusBarColor = ResourceKeyResolver.resolveColor(getApplicationContext(), R.color.bu,true);
        this.configHelper.state.navBarColor = ResourceKeyResolver.resolveColor(getApplicationContext(), R.color.bu,true);
    }

    public final void applyNightTheme() {
        this.configHelper.state.nightMode = true;
        if (!a0000o00000o0.a00Ooo00Ooo()) {
            a0000o00000o0.a000OoO000OoO();
        }
        this.configHelper.state.themeApplied = true;
        a0000o00000o0.a00Ooo00Ooo();
        this.configHelper.state.statusBarColor = ResourceKeyResolver.resolveColor(getApplicationContext(), R.color.bu,false);
        this.configHelper.state.navBarColor = ResourceKeyResolver.resolveColor(getApplicationContext(), R.color.bu,false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode;
        int lastUiMode = this.uiMode;
        // The new uiMode is saved before the early return, so the next change is compared against
        // the latest value even when nothing was reapplied.
        boolean sameTheme = lastUiMode == uiMode;
        this.uiMode = uiMode;
        if (sameTheme) return;


        // Only setting 0 reacts, so with a fixed day or night setting a change of system theme is
        // ignored. The OctetMarker is posted through the dispatcher that setView subscribed to.
        if (a000OOo000OOo_2.getToolsDarkMode() == 0){
            applyModeSetting();
            refreshTheme();
            MultiTaskDispatcher.getInstance().handleEvent(new OctetMarker());
        }
    }
}
