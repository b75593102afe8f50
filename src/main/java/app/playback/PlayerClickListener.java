/*
 * Routes clicks on player controls to a PlayerActivity action chosen by the action code fixed at
 * construction. Code 0 goes back, 1 opens a pick among the R.array.m strings, 2 opens a settings
 * dialog, and 3 or any other value shows the URL dialog. Cases 1 and 2 branch on the activity's
 * isFullscreen flag, so the same button gets a different dialog form in each screen mode.
 */
package app.playback;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {

    // 点击后执行的操作编号
    public final int action;

    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.onBackPressed();
                return;
            case 1:
                PlayerActivity activity = this.activity;
                // Both forms preselect the current speedIndex. Fullscreen uses showOptionDialog
                // and passes code 6 to PlayerIndexSelectListener, while the normal screen uses
                // showChoiceDialog and passes code 5.
                if (activity.isFullscreen) {
                    String[] stringArray = activity.getResources().getStringArray(R.array.m);
                    activity.showOptionDialog(activity.speedIndex, stringArray, new PlayerIndexSelectListener(activity, 6));
                } else {
                    String[] stringArray = activity.getResources().getStringArray(R.array.m);
                    activity.showChoiceDialog(activity.speedIndex, stringArray, new PlayerIndexSelectListener(activity, 5));
                }
                return;
            case 2:
                activity = this.activity;
                if (activity.isFullscreen) {
                    // In fullscreen the settings dialog gets mode 1 and the w/x animation pair,
                    // otherwise mode 0 and the n/o pair. In both forms refreshUI runs after the
                    // mask color is set and before the animations are set.
                    CustomDialog dialog = CustomDialog.build(new PlayerSettingsDialog(activity, 1));
                    dialog.setMaskColor(activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.w);
                    dialog.setExitAnimResId(R.anim.x);
                    dialog.show(activity);
                } else {
                    CustomDialog dialog = CustomDialog.build(new PlayerSettingsDialog(activity, 0));
                    dialog.setMaskColor(activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.n);
                    dialog.setExitAnimResId(R.anim.o);
                    dialog.show(activity);
                }
                return;
            case 3:
                activity = this.activity;
                PlayerActivity.showUrlDialog(activity);
                return;
            default:
                activity = this.activity;
                PlayerActivity.showUrlDialog(activity);
                return;
        }
    }
}
