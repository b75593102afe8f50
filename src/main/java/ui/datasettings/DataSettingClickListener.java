package ui.datasettings;

import android.view.View;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;

import java.util.ArrayList;

/**
 * Handles the data settings rows. Index 0 finishes the activity, 1 opens the bottom menu, and any
 * other index toggles the exit checkbox.
 */
public final class DataSettingClickListener implements View.OnClickListener {
    public final int clickIndex;
    public final DataSettingFragment dataFragment;

    public DataSettingClickListener(DataSettingFragment fragment, int flag) {
        this.clickIndex = flag;
        this.dataFragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch(this.clickIndex) {
            case 0:
                ((MainSettingDataActivity)this.dataFragment.view).finish();
                break;
            case 1: {
                final BottomMenu bottomMenu = new BottomMenu();
                DataSettingFragment that = this.dataFragment;
                String[] menuItems = that.activity.getResources().getStringArray(R.array.s);
                bottomMenu.a00OoOO00OoOO(menuItems);
                bottomMenu.a0O0Oo0O0Oo = that.activity.getResources().getString(R.string.p5);
                bottomMenu.a0OoO00OoO0();
                bottomMenu.a00OoOO00OoOO = new MenuSelectCallback();
                String okMenuItem = that.activity.getResources().getString(R.string.p6);
                DataMenuOkListener okListener = new DataMenuOkListener(that);
                bottomMenu.a00O0o00O0o = okMenuItem;
                bottomMenu.a0O0oo0O0oo = okListener;
                ((MainSettingDataActivity)that.view).getClass();
                // The menu gets its own copy of this list, so later changes to the menu's
                // selection do not alter the returned list.
                ArrayList menuItemsList = a000OOo000OOo_2.a00o0O00o0O();

                bottomMenu.a0Oo0o0Oo0o = 3;
                bottomMenu.a0Oo0O0Oo0O = -1;
                bottomMenu.a0OoO00OoO0 = new ArrayList<>(menuItemsList);
                bottomMenu.a0Ooo00Ooo0 = null;
                bottomMenu.a0OoO00OoO0();
                bottomMenu.a0Oo0o0Oo0o(that.activity);
                break;
            }
            // The new value comes from the checkbox's current state rather than the stored one.
            // Both the view and the "SETTINGS_DATA_EXIT" entry are set to the same boolean.
            default: {
                // Toggle the exit option and persist it
                DataSettingFragment that = this.dataFragment;
                boolean isChecked = !that.exitCheckBox.isChecked();
                that.exitCheckBox.setChecked(isChecked);
                ((MainSettingDataActivity)that.view).getClass();
                MMKV.a000O0o000O0o().a000OoO000OoO("SETTINGS_DATA_EXIT", isChecked);
            }
        }
    }
}
