/*
 * Handles taps on the rows of the settings dialog's default layout. Action 0 closes the dialog
 * and, for an address starting with "http", runs BrowserDataHelper.onConfirm on a new thread; any
 * other address shows a toast. The other actions close the dialog and open an option list through
 * showOptionDialog, passing the current index, the matching string array and a
 * PlayerIndexSelectListener whose action code decides which setting the chosen row updates.
 */
package app.playback;

import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;
import app.browser.history.BrowserDataHelper;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

/**
 * 播放设置弹窗内的选项点击监听器：根据 action 打开对应选项列表或处理当前播放地址。
 */
public final class PlayerDialogOptionListener implements View.OnClickListener {

    public final int action;
    public final PlayerSettingsDialog settingsDialog;
    public final CustomDialog dialog;

    public PlayerDialogOptionListener(PlayerSettingsDialog settingsDialog, CustomDialog dialog, int action) {
        this.action = action;
        this.settingsDialog = settingsDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                PlayerActivity activity = settingsDialog.activity;
                String url = activity.videoUrl;
                // The prefix test also accepts "https" addresses; a null videoUrl would throw
                // here.
                if (url.startsWith("http")) {
                    // The work runs on its own thread, so the click returns at once; nothing here
                    // waits for it or sees its result.
                    new Thread(new BrowserDataHelper(activity, url, false)::onConfirm).start();
                    return;
                }
                AppUtils.showToast("当前地址不支持");
                return;
            case 1:
                dialog.hide();
                dialog.dismiss();
                PlayerActivity activity2 = settingsDialog.activity;
                // Speed list: action 6 falls into PlayerIndexSelectListener's default branch,
                // which applies the speed through applyPlaybackSpeedFromIndex.
                activity2.showOptionDialog(
                        activity2.speedIndex,
                        activity2.getResources().getStringArray(R.array.m),
                        new PlayerIndexSelectListener(activity2, 6));
                return;
            case 2:
                dialog.hide();
                dialog.dismiss();
                PlayerActivity activity3 = settingsDialog.activity;
                // Double-tap list: action 3 stores the chosen row in doubleTapIndex and saves it
                // to MMKV.
                activity3.showOptionDialog(
                        activity3.doubleTapIndex,
                        activity3.getResources().getStringArray(R.array.h),
                        new PlayerIndexSelectListener(activity3, 3));
                return;
            case 3:
                dialog.hide();
                dialog.dismiss();
                PlayerActivity activity4 = settingsDialog.activity;
                // Long-press list: action 1 stores the chosen row in longPressIndex and saves it.
                activity4.showOptionDialog(
                        activity4.longPressIndex,
                        activity4.getResources().getStringArray(R.array.j),
                        new PlayerIndexSelectListener(activity4, 1));
                return;
            default:
                dialog.hide();
                dialog.dismiss();
                PlayerActivity activity5 = settingsDialog.activity;
                // Screen-size list: action 4 stores the row, saves it and calls applyResizeMode so
                // the change takes effect at once.
                activity5.showOptionDialog(
                        activity5.screenSizeIndex,
                        activity5.getResources().getStringArray(R.array.l),
                        new PlayerIndexSelectListener(activity5, 4));
                return;
        }
    }
}
