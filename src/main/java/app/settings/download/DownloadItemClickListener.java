package app.settings.download;

import app.dialog.ui.BottomDialogController;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;

import app.dialog.style.DialogStyles;

import app.scroll.OnTouchScrollListener;

import app.download.config.DownloadDefaults;

import app.touch.TouchConfig;

/**
 * Handles the download rows by index: 0 back, 1 path dialog, 2 task count menu, any other value
 * thread count menu.
 */
public final class DownloadItemClickListener implements View.OnClickListener {

    public final int action;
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
                BottomDialog dialog = new BottomDialog(0);
                dialog.a0O0oO0O0oO = true;
                dialog.a0OO000OO00 = true;
                dialog.a0OO0o0OO0o = DialogStyles.defaultStyle;
                dialog.a0OOOo0OOOo = true;
                // Three separate TouchConfig instances, each enabled, go to three different dialog
                // fields; no instance is shared.
                TouchConfig first = new TouchConfig();
                first.enabled = true;
                dialog.a0OOo00OOo0 = first;
                TouchConfig second = new TouchConfig();
                second.enabled = true;
                dialog.a00OOo00OOo = second;
                TouchConfig third = new TouchConfig();
                third.enabled = true;
                dialog.a0OOoO0OOoO = third;
                dialog.a0OOoo0OOoo = dialog;
                dialog.a0O0Oo0O0Oo = title;
                dialog.a0oOoOo0oOoOo = content;
                dialog.a0000Oo0000Oo();
                // An existing dialog view is reused. Otherwise a layout is inflated, and a nonzero
                // resource from a000OoO000OoO takes precedence.
                if (dialog.a00o0000o00() == null) {
                    dialog.oOooOoOooO();
                    dialog.a00o0o00o0o.getClass();
                    // The fallback layout is ar when oOooOoOooO() is true and as when it is false.
                    int layoutResId = dialog.oOooOoOooO() ? R.layout.ar : R.layout.as;
                    View rootView = dialog.a0000o0000o(dialog.a000OoO000OoO(dialog.oOooOoOooO()) != 0 ? dialog.a000OoO000OoO(dialog.oOooOoOooO()) : layoutResId);
                    dialog.a0Oo000Oo00 = new BottomDialogController(dialog, rootView);
                    // The tag links the root view back to its dialog. It is skipped when inflation
                    // yields null.
                    if (rootView != null) {
                        rootView.setTag(dialog);
                    }
                    BaseDialog.a0OOOo0OOOo(rootView);
                } else {
                    BaseDialog.a0OOOo0OOOo(dialog.a00o0000o00());
                }
                String msgText;
                // With no context, a000OOo000OOo is called instead of a resource lookup and the
                // message text stays null.
                if (OnTouchScrollListener.getContext() == null) {
                    BaseDialog.a000OOo000OOo("DialogX \u672a\u521d\u59cb\u5316(E6)\u3002\n\u8bf7\u68c0\u67e5\u662f\u5426\u5728\u542f\u52a8\u5bf9\u8bdd\u6846\u524d\u8fdb\u884c\u521d\u59cb\u5316\u64cd\u4f5c\uff0c\u4f7f\u7528\u4ee5\u4e0b\u4ee3\u7801\u8fdb\u884c\u521d\u59cb\u5316\uff1a\nDialogX.init(context);\n\n\u53e6\u5916\u5efa\u8bae\u60a8\u524d\u5f80\u67e5\u770b DialogX \u7684\u6587\u6863\u8fdb\u884c\u4f7f\u7528\uff1ahttps://github.com/kongzue/DialogX");
                    msgText = null;
                } else {
                    msgText = dialog.a000o000o().getString(R.string.d7);
                }
                dialog.a0O0o00O0o0 = msgText;
                // The dialog is shown only after title, content and message text are all set.
                dialog.a0Oo0O0Oo0O();
                break;
            case 2:
                // The menu items come from R.array.z. DownloadMenuListener reads the same array by
                // index, so both must stay in the same order.
                BottomMenu menu = new BottomMenu();
                menu.a00OoOO00OoOO(((MainSettingDownloadActivity) owner.view).getResources().getStringArray(R.array.z));
                menu.a0O0Oo0O0Oo = owner.activity.getResources().getString(R.string.pc);
                menu.a0OoO00OoO0();
                menu.a00OoOO00OoOO = new DownloadMenuListener(owner, 0);
                menu.a00OoO00OoO();
                MainSettingDownloadActivity activity1 = (MainSettingDownloadActivity) owner.view;
                activity1.getClass();
                // SETTINGS_TASK_NUM holds a row index, not the task count; the count itself is
                // stored under MANAGER_NUM.
                int option = MMKV.a000O0o000O0o().a0000o00000o0(2, "SETTINGS_TASK_NUM");
                menu.a0OoOo0OoOo(option);
                menu.a0Oo0o0Oo0o(owner.activity);
                break;
            default:
                BottomMenu menu2 = new BottomMenu();
                menu2.a00OoOO00OoOO(((MainSettingDownloadActivity) owner.view).getResources().getStringArray(R.array.a0));
                menu2.a0O0Oo0O0Oo = owner.activity.getResources().getString(R.string.pd);
                menu2.a0OoO00OoO0();
                menu2.a00OoOO00OoOO = new DownloadMenuListener(owner, 1);
                menu2.a00OoO00OoO();
                MainSettingDownloadActivity activity2 = (MainSettingDownloadActivity) owner.view;
                activity2.getClass();
                // SETTINGS_THREAD_NUM holds a row index into R.array.a0; the thread count itself
                // is stored under THREAD_NUM.
                int selectedOption = MMKV.a000O0o000O0o().a0000o00000o0(2, "SETTINGS_THREAD_NUM");
                menu2.a0OoOo0OoOo(selectedOption);
                menu2.a0Oo0o0Oo0o(owner.activity);
                break;
        }
    }
}
