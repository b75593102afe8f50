/*
 * Shows the browser settings screen by pairing a PrivacySettingsFragment view with this activity
 * as its SettingsTarget. initEvent copies each saved choice onto its matching widget. Choices come
 * either from MMKV keys with defaults or from a000OOo000OOo_2 getters. Integer choices are used as
 * indexes into string arrays to pick the label shown, while booleans set check boxes directly.
 * Back finishes the activity.
 */
package com.xm.plugin_browser.ui.activity.main_setting_browser;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.privacy.PrivacySettingsFragment;
import app.privacy.SettingsTarget;

public class MainSettingBrowserActivity extends BaseMainActivity<PrivacySettingsFragment, SettingsTarget>
	 implements SettingsTarget {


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
	public final void initEvent() {
		// The search engine index picks its label from array w, so the stored index must stay
		// below that array's length.
		int searchEngine = a000OOo000OOo_2.getSearchChoice();
		String[] searchEngines = getResources().getStringArray(R.array.w);
		mvpView.textSr.setText(searchEngines[searchEngine]);

		// With no saved value the font size index defaults to 2, which is the third label in array
		// t.
		int fontSizeChoice = MMKV.defaultMMKV().decodeInt("SETTINGS_FONT_SIZE", 2);
		String[] fontSizes = getResources().getStringArray(R.array.t);
		mvpView.textUt.setText(fontSizes[fontSizeChoice]);

		int userAgent = a000OOo000OOo_2.getUserAgentMode();
		String[] userAgents = getResources().getStringArray(R.array.a1);
		mvpView.textSf.setText(userAgents[userAgent]);
		// The desktop mode reads the same a1 array as the mobile user agent, so both rows draw
		// their labels from one list.
		String[] userAgentsChoice = getResources().getStringArray(R.array.a1);
		int pcUserAgent = a000OOo000OOo_2.getDesktopUserAgentMode();
		mvpView.textU2.setText(userAgentsChoice[pcUserAgent]);
		// Views are paired with keys as SettingsItemClickListener pairs them with rows.
		boolean settingHistory = MMKV.defaultMMKV().decodeBool("SETTINGS_OVERLOAD", false);
		mvpView.checkQg.setChecked(settingHistory);

		int viewModeChoice = MMKV.defaultMMKV().decodeInt("SETTINGS_VIEW_MODE", 2);
		String[] viewModes = getResources().getStringArray(R.array.a3);
		mvpView.textUo.setText(viewModes[viewModeChoice]);//默认视图大小

		boolean autoHandle = a000OOo000OOo_2.isSlideEnabled();
		mvpView.checkQd.setChecked(autoHandle);

		boolean restoreWindow = MMKV.defaultMMKV().decodeBool("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true);
		mvpView.checkQf.setChecked(restoreWindow);//开始时恢复前窗口

		String floatArray = getResources().getStringArray(R.array.c)[a000OOo000OOo_2.getAutoFloatingPlayMode()];
		mvpView.textRr.setText(floatArray);
		boolean appFontLock = MMKV.defaultMMKV().decodeBool("SETTINGS_APP_FONT_LOCK", false);
		mvpView.checkQe.setChecked(appFontLock);//锁定默认字体大小
	}

	@Override
	public final void onBackPressed() {
		finish();
	}


}
