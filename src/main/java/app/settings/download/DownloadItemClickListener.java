/*
 * Handles taps on the rows of the download settings screen, one instance per row, with the action
 * code choosing what happens. Code 0 closes the host activity, and code 1 shows a bottom dialog
 * with DownloadDefaults.defaultText. Code 2 opens a single-choice bottom menu for the task count,
 * and any other code opens one for the thread count. Each menu preselects the index stored in MMKV
 * and passes the user's pick to DownloadMenuListener, which saves it and updates the owner's text
 * views.
 */
package app.settings.download;


import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;



import app.download.DownloadDefaults;


public final class DownloadItemClickListener implements View.OnClickListener {

    /**
     * Set by DownloadSettingsFragment.onCreate to a value from 0 to 3; a value outside 0 to 2
     * falls through to the thread-count branch.
     */
    public final int action;
    /**
     * Presenter whose view, activity and text fields the branches read; its view must be a
     * MainSettingDownloadActivity or the casts throw ClassCastException.
     */
    public final DownloadSettingsFragment owner;

    public DownloadItemClickListener(DownloadSettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((MainSettingDownloadActivity) owner.view).finish();
                break;
            case 1:
                // Builds and shows a bottom dialog with the default download text
                String title = owner.activity.getResources().getString(R.string.pb);
                String content = DownloadDefaults.defaultText;
                BottomDialog dialog = BottomDialog.show(title, content);
                dialog.setOkButton(R.string.d7);
                break;
            case 2:
                BottomMenu menu = BottomMenu.build();
                // The entries come from the same string array that DownloadMenuListener indexes to
                // parse the numeric value, so the labels and parsed numbers stay aligned by
                // position.
                menu.setMenuList(((MainSettingDownloadActivity) owner.view).getResources().getStringArray(R.array.z));
                menu.setTitle(owner.activity.getResources().getString(R.string.pc));
                menu.refreshUI();
                // Action 0 makes DownloadMenuListener write the task-count keys and update
                // taskNumText.
                menu.setOnMenuItemClickListener(new DownloadMenuListener(owner, 0));
                menu.refreshUI();
                MainSettingDownloadActivity activity1 = (MainSettingDownloadActivity) owner.view;
                activity1.getClass();
                // This is the stored menu index, not the count itself; with nothing saved, index
                // 2, the third entry, is preselected.
                int option = MMKV.defaultMMKV().decodeInt("SETTINGS_TASK_NUM", 2);
                menu.setSelection(option);
                menu.show(owner.activity);
                break;
            default:
                BottomMenu menu2 = BottomMenu.build();
                // Same pattern as the task-count branch, but uses the thread-count array and keys.
                menu2.setMenuList(((MainSettingDownloadActivity) owner.view).getResources().getStringArray(R.array.a0));
                menu2.setTitle(owner.activity.getResources().getString(R.string.pd));
                menu2.refreshUI();
                // Action 1 sends the pick to the thread-count keys and threadNumText.
                menu2.setOnMenuItemClickListener(new DownloadMenuListener(owner, 1));
                menu2.refreshUI();
                MainSettingDownloadActivity activity2 = (MainSettingDownloadActivity) owner.view;
                activity2.getClass();
                // Again an index into the array, defaulting to the third entry when nothing is
                // stored.
                int selectedOption = MMKV.defaultMMKV().decodeInt("SETTINGS_THREAD_NUM", 2);
                menu2.setSelection(selectedOption);
                menu2.show(owner.activity);
                break;
        }
    }
}
