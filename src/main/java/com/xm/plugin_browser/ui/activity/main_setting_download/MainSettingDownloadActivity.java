/*
 * Shows the download settings screen with a DownloadSettingsFragment as its view and the activity
 * as DownloadActivityHost. initEvent sets the path from DownloadDefaults. It then turns three
 * stored integer choices into labels by indexing string arrays z, a0 and v, so each stored value
 * must be a valid index into its array.
 */
package com.xm.plugin_browser.ui.activity.main_setting_download;

import app.mvp.view.ActivityView;

import app.mvp.base.ActivityLifecycle;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.download.DownloadDefaults;

import app.settings.download.DownloadActivityHost;
import app.settings.download.DownloadSettingsFragment;

public class MainSettingDownloadActivity extends BaseMainActivity<DownloadSettingsFragment, DownloadActivityHost>
	 implements DownloadActivityHost {

	@Override
	public final ActivityLifecycle createView() {
		return new DownloadSettingsFragment();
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
		mvpView.pathText.setText(DownloadDefaults.defaultDownloadPath);

		// Task and thread counts both default to index 2, the third label of their arrays;
		// new-task reminders default to index 0, the first label.
		int choice = MMKV.defaultMMKV().decodeInt("SETTINGS_TASK_NUM", 2);
		String[] tags = getResources().getStringArray(R.array.z);
		mvpView.taskNumText.setText(tags[choice]);//同时下载任务

		int threadChoice = MMKV.defaultMMKV().decodeInt("SETTINGS_THREAD_NUM", 2);
		String[] threads = getResources().getStringArray(R.array.a0);
		mvpView.threadNumText.setText(threads[threadChoice]);//同一任务最大支持线程数

		int downloadTaskChoice = MMKV.defaultMMKV().decodeInt("SETTINGS_NEW_TASK_TIP", 0);
		String[] downloadTasks = getResources().getStringArray(R.array.v);
		mvpView.extraText.setText(downloadTasks[downloadTaskChoice]);//新建下载任务提醒
	}




}
