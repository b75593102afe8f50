/*
 * Handles the three clickable rows of the data settings screen, chosen by the index
 * DataSettingFragment passes in. Index 0 closes the screen, and 1 opens a multi-select bottom menu
 * whose OK button is handled by DataMenuOkListener. Any other index toggles the exit option and
 * stores it in MMKV.
 */
package ui.datasettings;

import android.view.View;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;

import java.util.ArrayList;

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
                final BottomMenu bottomMenu = BottomMenu.build();
                DataSettingFragment that = this.dataFragment;
                // The menu entries come from a string array resource, so the preselected positions
                // set below must be valid indexes into this array.
                String[] menuItems = that.activity.getResources().getStringArray(R.array.s);
                bottomMenu.setMenuList(menuItems);
                bottomMenu.setTitle(that.activity.getResources().getString(R.string.p5));
                bottomMenu.refreshUI();
                bottomMenu.setOnMenuItemClickListener(new MenuSelectCallback());
                String okMenuItem = that.activity.getResources().getString(R.string.p6);
                DataMenuOkListener okListener = new DataMenuOkListener(that);
                bottomMenu.setOkButton(okMenuItem, okListener);
                ((MainSettingDataActivity)that.view).getClass();
                // The previously chosen positions, copied into a typed list. The copy assumes
                // every element is an Integer.
                ArrayList menuItemsList = a000OOo000OOo_2.getDataClearTypes();

                // Multi-selection is switched on before the preselection is applied. refreshUI
                // then runs a second time so the ticks show when the menu opens.
                bottomMenu.setMultiSelection();
                bottomMenu.setSelection(new ArrayList<Integer>(menuItemsList));
                bottomMenu.refreshUI();
                bottomMenu.show(that.activity);
                break;
            }
            default: {
                // Toggle the exit option and persist it
                DataSettingFragment that = this.dataFragment;
                // The new state is the inverse of the current one. For example, an unticked box
                // becomes ticked and true is written, so the box and the stored
                // "SETTINGS_DATA_EXIT" value stay equal.
                boolean isChecked = !that.exitCheckBox.isChecked();
                that.exitCheckBox.setChecked(isChecked);
                ((MainSettingDataActivity)that.view).getClass();
                MMKV.defaultMMKV().encode("SETTINGS_DATA_EXIT", isChecked);
            }
        }
    }
}
