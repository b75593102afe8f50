/*
 * Handles taps on the privacy settings rows, with the action code set by PrivacySettingsFragment.
 * Code 0 closes the host activity, and code 1 flips the dntCheckBox and stores its new state under
 * SETTINGS_DNT. Code 2 opens a bottom menu preselected from the SETTINGS_SSL_TIP index and hands
 * the choice to MenuCallback. Any other code flips the overloadCheckBox and registers a
 * SettingsToggleAction with the activity. The checkboxes are toggled in code, so a tap anywhere on
 * the row changes them.
 */
package app.settings.privacy;

import app.mvp.base.FragmentPresenter;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.activity.main_setting_privacy.MainSettingPrivacyActivity;

import app.browser3.MenuCallback;

public final class PrivacyItemClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Its view must be a MainSettingPrivacyActivity, or the casts in each branch throw
     * ClassCastException.
     */
    public final PrivacySettingsFragment owner;

    public PrivacyItemClickListener(PrivacySettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((MainSettingPrivacyActivity) owner.view).finish();
                break;
            case 1:
                // The new state is computed once as the negation of the current one, so the
                // checkbox and the stored value agree.
                final boolean dntChecked = !owner.dntCheckBox.isChecked();
                owner.dntCheckBox.setChecked(dntChecked);
                MainSettingPrivacyActivity activity1 = (MainSettingPrivacyActivity) owner.view;
                activity1.getClass();
                MMKV.defaultMMKV().encode("SETTINGS_DNT", dntChecked);
                break;
            case 2:
                BottomMenu menu = BottomMenu.build();
                menu.setMenuList(((MainSettingPrivacyActivity) owner.view).getResources().getStringArray(R.array.y));
                menu.setTitle(owner.activity.getResources().getString(R.string.ph));
                menu.refreshUI();
                // The selection goes to MenuCallback with code 1 and this owner.
                menu.setOnMenuItemClickListener(new MenuCallback(1, owner));
                menu.refreshUI();
                MainSettingPrivacyActivity activity = (MainSettingPrivacyActivity) owner.view;
                activity.getClass();
                // Falls back to index 0, the first entry, when nothing is stored.
                int option = MMKV.defaultMMKV().decodeInt("SETTINGS_SSL_TIP", 0);
                menu.setSelection(option);
                menu.show(owner.activity);
                break;
            default:
                final boolean overloadChecked = !owner.overloadCheckBox.isChecked();
                owner.overloadCheckBox.setChecked(overloadChecked);
                BaseMainActivity activity2 = (MainSettingPrivacyActivity) owner.view;
                activity2.getClass();
                // The new state is wrapped in a SettingsToggleAction with code 0, turned into an
                // observable, and its disposable is handed to the activity through addDisposable.
                activity2.addDisposable(FragmentPresenter.toObservable(new SettingsToggleAction(overloadChecked, 0)));
                break;
        }
    }
}
