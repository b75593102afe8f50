/*
 * Shows the About settings screen. createView supplies an AboutSettingFragment and createPresenter
 * returns the activity itself as its callback. initEvent then fills the fragment's widgets with
 * fixed texts, the installed package's version and the stored auto-update flag. Back simply
 * finishes the activity.
 */
package com.xm.plugin_browser.ui.activity.main_setting_about;

import app.mvp.base.ActivityLifecycle;

import app.mvp.view.ActivityView;

import app.setting.about.AboutActivityCallback;
import app.setting.about.AboutSettingFragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

public class MainSettingAboutActivity extends BaseMainActivity<AboutSettingFragment, AboutActivityCallback>
	 implements AboutActivityCallback {

	@Override
	public final ActivityLifecycle createView() {
		return new AboutSettingFragment();
	}

	@Override
	public final ActivityView createPresenter() {
		return this;
	}

	@Override
	public final void initLayout() {
		getLazyHelper();
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final void initEvent() {
		mvpView.appNameText.setText("contact@browser.example");
		mvpView.versionText.setText("100000000");

		PackageInfo info = null;
		try {
			// Flags 0 requests only the basic package fields; versionName and versionCode are then
			// joined as name(code), for example 1.2(12).
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mvpView.updateTipText.setText(info.versionName + "(" + info.versionCode + ")");
		mvpView.qqText.setText("\u8c6bICP\u59072024076339\u53f7-2A");
		// A missing key reads as true, so update checking starts switched on until the user turns
		// it off.
		boolean autoCheckUpdate = MMKV.defaultMMKV().decodeBool("SETTINGS_AUTO_CHECK_UPDATE", true);
		mvpView.autoUpdateCheckBox.setChecked(autoCheckUpdate);
		mvpView.authorText.setText("browser.example");
	}
}
