/*
 * Ad-block settings screen that acts as its own presenter over an AdBlockSettingFragment. In
 * initEvent it copies two stored MMKV flags into the view's checkboxes.
 */
package com.xm.plugin_browser.ui.activity.main_ad_block_setting;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.adblock.settings.AdBlockSettingHost;
import app.adblock.settings.AdBlockSettingFragment;

public class MainAdBlockSettingActivity extends BaseMainActivity<AdBlockSettingFragment, AdBlockSettingHost> implements AdBlockSettingHost {


    @Override
    public final ActivityView createPresenter() {
        return this;
    }

    @Override
    public final ActivityLifecycle createView() {
        return new AdBlockSettingFragment();
    }

    @Override
    public final void initEvent() {
        // Missing keys fall back to off for the enable flag and on for the tip flag, so a first
        // run with nothing stored shows the tip box checked.
        boolean enabled = MMKV.defaultMMKV()
                .decodeBool("ADBLOCK_ENABLED", false);
        mvpView.enableCheckBox.setChecked(enabled);

        boolean hasShown = MMKV.defaultMMKV()
                .decodeBool("ADBLOCK_TIP", true);
        mvpView.tipCheckBox.setChecked(hasShown);
    }

    @Override
    public final void initLayout() {
        getLazyHelper();
    }

}
