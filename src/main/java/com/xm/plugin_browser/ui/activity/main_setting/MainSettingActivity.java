/*
 * Hosts the settings screen and acts as its own presenter, with a MainSettingFragment as the view.
 * initEvent registers a CallbackDispatcher for FooterMarker events through MultiTaskDispatcher. On
 * every resume it asks the package manager which activities handle a browsable http view intent,
 * and it checks adSwitch only if this app's package is among them. Back presses finish the
 * activity, and onDestroy releases the reward video ad's mediation manager.
 */
package com.xm.plugin_browser.ui.activity.main_setting;

import app.mvp.base.ActivityLifecycle;

import app.mvp.view.ActivityView;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import java.util.List;

import app.model3.FooterMarker;

import app.callback.CallbackTarget;
import app.callback.CallbackDispatcher;
import app.callback.MainSettingFragment;

import app.browser.main3.MultiTaskDispatcher;

public class MainSettingActivity extends BaseMainActivity<MainSettingFragment, CallbackTarget> implements CallbackTarget {

    public TTRewardVideoAd rewardVideoAd;

    @Override
    public final ActivityLifecycle createView() {
        return new MainSettingFragment();
    }

    @Override
    public final void initEvent() {
        MultiTaskDispatcher.getInstance();
        // Subscribes to FooterMarker events, tied to compositeDisposable.
        MultiTaskDispatcher.launchRequest(
                FooterMarker.class,
                compositeDisposable,
                new CallbackDispatcher(0, this));
    }

    @Override
    public final void initLayout() {
        getLazyHelper();
    }

    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final void onBackPressed() {
        // This finishes the activity directly instead of running the default back handling.
        finish();
    }

    // Checks whether this app is among the handlers of a browsable http link.
    @Override
    public final void onResume() {
        super.onResume();
        PackageManager pManager = getPackageManager();
        // The DEFAULT and BROWSABLE categories, together with MATCH_DEFAULT_ONLY, limit the
        // results to activities that can open a plain web link from a click.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setData(Uri.parse("http://www.baidu.com/"));
        List<ResolveInfo> list = pManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            // Null entries and entries with an empty package name are skipped; the first entry
            // that names this package checks the switch and ends the method.
            if (resolveInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName) && getPackageName().equals((resolveInfo.activityInfo.packageName))) {
                mvpView.adSwitch.setChecked(true);
                return;
            }
        }
        // This runs when no resolved activity belongs to this package, including when the list is
        // empty.
        mvpView.adSwitch.setChecked(false);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null ad or a null mediation manager skips the release, so onDestroy is safe to reach
        // before any ad exists.
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();  // 释放广告占用的物理资源
        }
    }
}
