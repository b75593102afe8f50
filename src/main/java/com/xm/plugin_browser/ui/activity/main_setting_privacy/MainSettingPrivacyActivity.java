/*
 * Shows the privacy settings screen with the PrivacySettingsFragment from app.settings.privacy,
 * not the one the browser screen uses, and the activity as PrivacyHost. initEvent restores two
 * check boxes from stored booleans and one label from the stored SSL tip index into array y.
 */
package com.xm.plugin_browser.ui.activity.main_setting_privacy;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.settings.privacy.PrivacyHost;
import app.settings.privacy.PrivacySettingsFragment;

public class MainSettingPrivacyActivity extends BaseMainActivity<PrivacySettingsFragment, PrivacyHost>
	 implements PrivacyHost {

	@Override
	public final ActivityLifecycle createView() {
		return new PrivacySettingsFragment();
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
		// When unset, do not track reads as false.
		boolean dnt = MMKV.defaultMMKV().decodeBool("SETTINGS_DNT", false);
		mvpView.dntCheckBox.setChecked(dnt);//请勿跟踪

		// The choice read here, with 0 (ask) passed alongside the key, indexes tips directly, so it must
		// stay below that array's length.
		int tipChoice = MMKV.defaultMMKV().decodeInt("SETTINGS_SSL_TIP", 0);
		String[] tips = getResources().getStringArray(R.array.y);
		mvpView.sslTipText.setText(tips[tipChoice]);//网站提示语

		// The SETTINGS_DEBUG flag drives the box named overloadCheckBox, while the browser
		// screen's SETTINGS_OVERLOAD key goes to checkQg.
		boolean debug = MMKV.defaultMMKV().decodeBool("SETTINGS_DEBUG", false);
		mvpView.overloadCheckBox.setChecked(debug);//启用调试工具
	}

}
