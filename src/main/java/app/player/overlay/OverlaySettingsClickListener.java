/*
 * Handles taps on the rows of the overlay player's settings dialog. Each action closes that dialog
 * and opens an options list through the activity's showOptionsDialog. It passes the index to
 * preselect, labels from a string array and the listener that applies the pick. Actions 0 and 3
 * hand the pick to OverlayOptionClickListener; the others hand it to SettingsItemClickListener.
 */
package app.player.overlay;

import android.view.View;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;

import app.browser.dialog.DialogContentBinder;

public final class OverlaySettingsClickListener implements View.OnClickListener {
    /**
     * Chooses the list: 0 speed, 1 the double-tap index, 2 the long-press index, 3 screen size,
     * and any other value the auto floating play mode.
     */
    public final int action;
    public final DialogContentBinder holder;
    public final CustomDialog dialog;

    public OverlaySettingsClickListener(DialogContentBinder dialogContentBinder, CustomDialog customDialog, int i) {
        this.action = i;
        this.holder = dialogContentBinder;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OverlayPlayerActionHostActivity activity = (OverlayPlayerActionHostActivity) this.holder.target;
                // handled is set before the dialog is dismissed. That way OverlayDismissCallback,
                // when it runs for this dismissal, clears the flag instead of finishing the
                // activity, which must stay alive to host the next dialog.
                activity.handled = true;
                CustomDialog customDialog = this.dialog;
                customDialog.hide();
                customDialog.dismiss();
                activity.showOptionsDialog(activity.findSpeedIndex(), activity.getResources().getStringArray(R.array.m), new OverlayOptionClickListener(activity, 1));
                break;
            case 1:
                OverlayPlayerActionHostActivity activity2 = (OverlayPlayerActionHostActivity) this.holder.target;
                activity2.handled = true;
                CustomDialog customDialog2 = this.dialog;
                customDialog2.hide();
                customDialog2.dismiss();
                // The preselected index comes from MMKV and falls back to 2 when nothing is saved,
                // so 2 must be a valid position in R.array.h.
                activity2.showOptionsDialog(MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2), activity2.getResources().getStringArray(R.array.h), new SettingsItemClickListener(2));
                break;
            case 2:
                OverlayPlayerActionHostActivity activity3 = (OverlayPlayerActionHostActivity) this.holder.target;
                activity3.handled = true;
                CustomDialog customDialog3 = this.dialog;
                customDialog3.hide();
                customDialog3.dismiss();
                // Same pattern with a fallback of 5, which must be a valid position in R.array.j.
                activity3.showOptionsDialog(MMKV.defaultMMKV().decodeInt("SETTINGS_LONG_PRESS_NEXT_INDEX", 5), activity3.getResources().getStringArray(R.array.j), new SettingsItemClickListener(1));
                break;
            case 3:
                OverlayPlayerActionHostActivity activity4 = (OverlayPlayerActionHostActivity) this.holder.target;
                activity4.handled = true;
                CustomDialog customDialog4 = this.dialog;
                customDialog4.hide();
                customDialog4.dismiss();
                // Reads the index that OverlayOptionClickListener saves for action 0; with nothing
                // saved, the first entry of R.array.l is preselected.
                activity4.showOptionsDialog(MMKV.defaultMMKV().decodeInt("SETTINGS_SCREEN_SIZE_INDEX", 0), activity4.getResources().getStringArray(R.array.l), new OverlayOptionClickListener(activity4, 0));
                break;
            default:
                OverlayPlayerActionHostActivity activity5 = (OverlayPlayerActionHostActivity) this.holder.target;
                activity5.handled = true;
                CustomDialog customDialog5 = this.dialog;
                customDialog5.hide();
                customDialog5.dismiss();
                activity5.showOptionsDialog(a000OOo000OOo_2.getAutoFloatingPlayMode(), activity5.getResources().getStringArray(R.array.c), new SettingsItemClickListener(0));
                break;
        }
    }
}
