/*
 * Shows the data settings screen with a DataSettingFragment as its view and the activity itself as
 * DataSettingHost; initEvent only mirrors the stored clear-on-exit flag onto a check box.
 */
package com.xm.plugin_browser.ui.activity.main_setting_data;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import ui.datasettings.DataSettingFragment;
import ui.datasettings.DataSettingHost;

public class MainSettingDataActivity extends BaseMainActivity<DataSettingFragment, DataSettingHost>
	 implements DataSettingHost {


	@Override
	public final ActivityLifecycle createView() {
		return new DataSettingFragment();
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
		// A missing key reads as false, so the box starts unchecked.
		boolean bool = MMKV.defaultMMKV().decodeBool("SETTINGS_DATA_EXIT", false);
		mvpView.exitCheckBox.setChecked(bool);//关闭浏览器时清除数据
	}
}
