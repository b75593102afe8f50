package app.settings.download;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.a00o0O00o0O_2;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;

/**
 * Bottom-menu selection callback for the download screen. Action 0 handles task count and any
 * other value handles thread count.
 */
public final class DownloadMenuListener extends a00o0O00o0O_2 {

    public final int action;
    public final DownloadSettingsFragment owner;

    public DownloadMenuListener(DownloadSettingsFragment owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void a0000Oo0000Oo(CharSequence text, Object dialog, int index) {
        switch (action) {
            case 0:
                ((BottomMenu) dialog).a0OOoO0OOoO();
                String selectedText = text.toString();
                owner.taskNumText.setText(selectedText);
                MainSettingDownloadActivity activity = (MainSettingDownloadActivity) owner.view;
                activity.getClass();
                MMKV.a000O0o000O0o().a00Ooo00Ooo(index, "SETTINGS_TASK_NUM");
                // The array needs at least as many entries as the menu, and each entry must parse
                // as an integer. Otherwise this throws ArrayIndexOutOfBoundsException or
                // NumberFormatException. If entry 2 is "3", index 2 stores MANAGER_NUM 3.
                String managerNumStr = activity.getResources().getStringArray(R.array.z)[index];
                int managerNum = Integer.valueOf(managerNumStr);
                MMKV.a000O0o000O0o().a00Ooo00Ooo(managerNum, "MANAGER_NUM");
                break;
            default:
                ((BottomMenu) dialog).a0OOoO0OOoO();
                String threadText = text.toString();
                owner.threadNumText.setText(threadText);
                MainSettingDownloadActivity activity2 = (MainSettingDownloadActivity) owner.view;
                activity2.getClass();
                MMKV.a000O0o000O0o().a00Ooo00Ooo(index, "SETTINGS_THREAD_NUM");
                // The same rule applies to R.array.a0 and THREAD_NUM.
                String threadNumStr = activity2.getResources().getStringArray(R.array.a0)[index];
                int threadNum = Integer.valueOf(threadNumStr);
                MMKV.a000O0o000O0o().a00Ooo00Ooo(threadNum, "THREAD_NUM");
                break;
        }
    }
}
