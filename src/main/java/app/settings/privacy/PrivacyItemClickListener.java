package app.settings.privacy;

import app.mvp.base.FragmentPresenter;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.activity.main_setting_privacy.MainSettingPrivacyActivity;

import app.browser3.MenuCallback;

/**
 * One listener class serves every privacy row. The action is the row index given in
 * PrivacySettingsFragment.onCreate: 0 back, 1 do-not-track, 2 SSL tip menu, any other value
 * overload.
 */
public final class PrivacyItemClickListener implements View.OnClickListener {

    public final int action;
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
                // The new state is the inverse of the checkbox, so each click flips it and stores
                // it at once under SETTINGS_DNT.
                final boolean dntChecked = !owner.dntCheckBox.isChecked();
                owner.dntCheckBox.setChecked(dntChecked);
                MainSettingPrivacyActivity activity1 = (MainSettingPrivacyActivity) owner.view;
                // getClass() throws NullPointerException when the view is null, so this acts as a
                // null check before MMKV is touched.
                activity1.getClass();
                MMKV.a000O0o000O0o().a000OoO000OoO("SETTINGS_DNT", dntChecked);
                break;
            case 2:
                BottomMenu menu = new BottomMenu();
                menu.a00OoOO00OoOO(((MainSettingPrivacyActivity) owner.view).getResources().getStringArray(R.array.y));
                menu.a0O0Oo0O0Oo = owner.activity.getResources().getString(R.string.ph);
                menu.a0OoO00OoO0();
                // The selection is handled by MenuCallback with code 1.
                menu.a00OoOO00OoOO = new MenuCallback(1, owner);
                menu.a00OoO00OoO();
                MainSettingPrivacyActivity activity = (MainSettingPrivacyActivity) owner.view;
                activity.getClass();
                // The index stored under SETTINGS_SSL_TIP preselects a menu row before the menu is
                // shown.
                int option = MMKV.a000O0o000O0o().a0000o00000o0(1, "SETTINGS_SSL_TIP");
                menu.a0OoOo0OoOo(option);
                menu.a0Oo0o0Oo0o(owner.activity);
                break;
            default:
                final boolean overloadChecked = !owner.overloadCheckBox.isChecked();
                owner.overloadCheckBox.setChecked(overloadChecked);
                BaseMainActivity activity2 = (MainSettingPrivacyActivity) owner.view;
                activity2.getClass();
                // Persisting runs through SettingsToggleAction as an observable, and the activity
                // keeps its disposable.
                activity2.addDisposable(FragmentPresenter.toObservable(new SettingsToggleAction(overloadChecked, 0)));
                break;
        }
    }
}
