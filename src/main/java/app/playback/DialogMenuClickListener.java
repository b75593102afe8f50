/*
 * Handles clicks on the entries of a PlayerSettingsDialog menu, with the index choosing the
 * action. Index 0 closes the menu and, for http addresses, runs BrowserDataHelper.onConfirm on a
 * new thread. Index 1, 2 and any other value close the menu and open the activity's choice dialog
 * for speed, double-tap or long-press, preselecting the activity's stored index for that setting.
 */
package app.playback;

import app.mvp.base.FragmentPresenter;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

import app.browser.history.BrowserDataHelper;
import app.util2.AppUtils;

public final class DialogMenuClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                this.dialog.dismiss();
                final String currentUrl = this.owner.activity.videoUrl;
                // startsWith("http") accepts both http and https addresses; any other scheme only
                // gets the toast, and videoUrl must be non-null here.
                if (currentUrl.startsWith("http")) {
                    // onConfirm runs through a method reference on a freshly started thread, off
                    // the thread that delivered the click.
                    new Thread(new BrowserDataHelper(this.owner.activity, currentUrl, false)::onConfirm).start();
                } else {
                    AppUtils.showToast("当前地址不支持");
                }
                break;
            }
            case 1: {
                // The menu is hidden and dismissed before the next choice dialog is shown, so the
                // two dialogs never stay open together.
                this.dialog.hide();
                this.dialog.dismiss();
                // 打开播放速度选择弹窗
                final PlayerActivity playerActivity = this.owner.activity;
                String[] speedOptions = playerActivity.getResources().getStringArray(R.array.m);
                // The int given to PlayerIndexSelectListener differs per entry: 5 here for speed,
                // 2 for double-tap and 0 for long-press, each paired with its own string array.
                playerActivity.showChoiceDialog(playerActivity.speedIndex, speedOptions, new PlayerIndexSelectListener(playerActivity, 5));
                break;
            }
            case 2: {
                this.dialog.hide();
                this.dialog.dismiss();
                // 打开双击配置弹窗
                final PlayerActivity playerActivity = this.owner.activity;
                String[] doubleTapOptions = playerActivity.getResources().getStringArray(R.array.h);
                playerActivity.showChoiceDialog(playerActivity.doubleTapIndex, doubleTapOptions, new PlayerIndexSelectListener(playerActivity, 2));
                break;
            }
            // default covers index 3 and every other value, so an unexpected index opens the
            // long-press dialog.
            default: {
                this.dialog.hide();
                this.dialog.dismiss();
                // 打开长按配置弹窗
                final PlayerActivity playerActivity = this.owner.activity;
                String[] longPressOptions = playerActivity.getResources().getStringArray(R.array.j);
                playerActivity.showChoiceDialog(playerActivity.longPressIndex, longPressOptions, new PlayerIndexSelectListener(playerActivity, 0));
                break;
            }
        }
    }

    public DialogMenuClickListener(PlayerSettingsDialog owner, CustomDialog dialog, int index) {
        this.index = index;
        this.owner = owner;
        this.dialog = dialog;
    }

    public final int index;
    public final PlayerSettingsDialog owner;
    public final CustomDialog dialog;
}
