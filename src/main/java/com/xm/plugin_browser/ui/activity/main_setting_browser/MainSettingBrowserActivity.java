package com.xm.plugin_browser.ui.activity.main_setting_browser;

import mvp.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import settingbrowser.BrowserSettingsFragment;
import app.privacy.SettingsTarget;

/**
 * Browser settings screen. The activity is its own presenter, and initEvent copies stored settings
 * into the fragment's views.
 */
public class MainSettingBrowserActivity extends BaseMainActivity<BrowserSettingsFragment, SettingsTarget>
	 implements SettingsTarget {


	@Override
	public final ActivityLifecycle createView() {
		return new BrowserSettingsFragment();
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
		// Each stored choice below indexes its string array directly. It must stay below that
		// array's length, or the lookup throws ArrayIndexOutOfBoundsException.
		int searchEngine = a000OOo000OOo_2.a000oO000oO();
		String[] searchEngines = getResources().getStringArray(R.array.w);
		mvpView.searchText.setText(searchEngines[searchEngine]);

		int fontSizeChoice = MMKV.defaultMMKV().a0000o00000o0(2, "SETTINGS_FONT_SIZE");
		String[] fontSizes = getResources().getStringArray(R.array.t);
		mvpView.homeText.setText(fontSizes[fontSizeChoice]);

		int userAgent = a000OOo000OOo_2.a000oOo000oOo();
		String[] userAgents = getResources().getStringArray(R.array.a1);
		mvpView.cacheText.setText(userAgents[userAgent]);
		// This is the same array as userAgents, so both labels draw from one list of choices.
		String[] userAgentsChoice = getResources().getStringArray(R.array.a1);
		int pcUserAgent = a000OOo000OOo_2.a00o0o00o0o();
		mvpView.passwordText.setText(userAgentsChoice[pcUserAgent]);
		// Keys and views are paired by position, not by name: SETTINGS_OVERLOAD fills
		// historyCheckBox and SETTINGS_VIEW_MODE fills cookieText. Match by key when changing a
		// setting.
		boolean settingHistory = MMKV.defaultMMKV().a0000Oo0000Oo("SETTINGS_OVERLOAD", false);
		mvpView.historyCheckBox.setChecked(settingHistory);

		int viewModeChoice = MMKV.defaultMMKV().a0000o00000o0(2, "SETTINGS_VIEW_MODE");
		String[] viewModes = getResources().getStringArray(R.array.a3);
		mvpView.cookieText.setText(viewModes[viewModeChoice]);//默认视图大小

		boolean autoHandle = a000OOo000OOo_2.a00oOO00oOO();
		mvpView.autoCheckBox.setChecked(autoHandle);

		boolean restoreWindow = MMKV.defaultMMKV().a0000Oo0000Oo("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true);
		mvpView.cookieCheckBox.setChecked(restoreWindow);//开始时恢复前窗口

		// The same bounds rule applies here, since the returned value indexes the array with no
		// check.
		String floatArray = getResources().getStringArray(R.array.c)[a000OOo000OOo_2.a00o0000o00()];
		mvpView.downloadText.setText(floatArray);
		boolean appFontLock = MMKV.defaultMMKV().a0000Oo0000Oo("SETTINGS_APP_FONT_LOCK", false);
		mvpView.bookmarkCheckBox.setChecked(appFontLock);//锁定默认字体大小
	}

	@Override
	public final void onBackPressed() {
		finish();
	}


}
