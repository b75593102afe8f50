/*
 * Receives a pick from the task-count or thread-count bottom menu built by
 * DownloadItemClickListener. It closes the menu, shows the chosen label on the owner's matching
 * text view and saves the choice. Each pick writes two MMKV keys. One is the menu index, which is
 * read back later to preselect the entry. The other is the integer parsed from the string at that
 * index in the same array the menu was built from.
 */
package app.settings.download;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;

public final class DownloadMenuListener implements OnMenuItemClickListener<BottomMenu> {

    /**
     * 0 selects the task-count branch; any other value selects the thread-count branch.
     */
    public final int action;
    public final DownloadSettingsFragment owner;

    public DownloadMenuListener(DownloadSettingsFragment owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final boolean onClick(BottomMenu dialog, CharSequence text, int index) {
        switch (action) {
            case 0:
                ((BottomMenu) dialog).dismiss();
                String selectedText = text.toString();
                owner.taskNumText.setText(selectedText);
                MainSettingDownloadActivity activity = (MainSettingDownloadActivity) owner.view;
                activity.getClass();
                MMKV.defaultMMKV().encode("SETTINGS_TASK_NUM", index);
                // Example: if the entry at index 1 were "3", MANAGER_NUM would become 3;
                // Integer.valueOf throws NumberFormatException if the entry is not a plain decimal
                // integer.
                String managerNumStr = activity.getResources().getStringArray(R.array.z)[index];
                int managerNum = Integer.valueOf(managerNumStr);
                MMKV.defaultMMKV().encode("MANAGER_NUM", managerNum);
                break;
            default:
                ((BottomMenu) dialog).dismiss();
                String threadText = text.toString();
                owner.threadNumText.setText(threadText);
                MainSettingDownloadActivity activity2 = (MainSettingDownloadActivity) owner.view;
                activity2.getClass();
                MMKV.defaultMMKV().encode("SETTINGS_THREAD_NUM", index);
                // Indexes the thread-count array the menu was built from, so the index and label
                // refer to the same entry.
                String threadNumStr = activity2.getResources().getStringArray(R.array.a0)[index];
                int threadNum = Integer.valueOf(threadNumStr);
                MMKV.defaultMMKV().encode("THREAD_NUM", threadNum);
                break;
        }
        return false;
    }
}
