package app.privacy;

import app.mvp.base.FragmentPresenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.base.base.BaseMainActivity;

import app.settings.privacy.SettingsToggleAction;
import dispatch.SettingsEntry;

/**
 * One listener class serves every browser-settings row. The code is the one given in
 * PrivacySettingsFragment.onCreate: 0 search engine, 1 font size, 2 back, 3 user agent, 4 desktop
 * user agent, 5 overload, 6 view mode, 7 slide gestures, 8 restore windows on start, 9 floating
 * play mode, 10 font size lock. Choices open a bottom menu preselected with the stored index.
 */
public final class SettingsItemClickListener implements View.OnClickListener {

    public final int code;
    public final PrivacySettingsFragment owner;

    public SettingsItemClickListener(PrivacySettingsFragment owner, int code) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BaseMainActivity activity = (BaseMainActivity) owner.view;
        switch (code) {
            case 0:
                showChoice(R.array.w, "SETTINGS_SEARCH_CHOICE", 2, owner.textSr, -1);
                break;
            case 1:
                showChoice(R.array.t, "SETTINGS_FONT_SIZE", 2, owner.textUt, 1);
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                showChoice(R.array.a1, "SETTINGS_UA", 0, owner.textSf, 5);
                break;
            case 4:
                showChoice(R.array.a1, "SETTINGS_DESKTOP_UA", 3, owner.textU2, 6);
                break;
            case 5:
                activity.addDisposable(FragmentPresenter.toObservable(new SettingsToggleAction(toggle(owner.checkQg), 3)));
                break;
            case 6:
                showChoice(R.array.a3, "SETTINGS_VIEW_MODE", 2, owner.textUo, 4);
                break;
            case 7:
                activity.addDisposable(FragmentPresenter.toObservable(new SettingsToggleAction(toggle(owner.checkQd), 1)));
                break;
            case 8:
                activity.addDisposable(FragmentPresenter.toObservable(new SettingsToggleAction(toggle(owner.checkQf), 2)));
                break;
            case 9:
                showChoice(R.array.c, "SETTINGS_AUTO_FLOATING_PLAY_MODE", 0, owner.textRr, -1);
                break;
            default:
                MMKV.defaultMMKV().encode("SETTINGS_APP_FONT_LOCK", toggle(owner.checkQe));
                break;
        }
    }

    /**
     * Flips the checkbox and returns its new state.
     */
    private static boolean toggle(CheckBox checkBox) {
        boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
        return checked;
    }

    /**
     * Shows the choices of arrayId; the chosen label goes into label and its index is stored under
     * key, through SettingsEntry of entryType (which also posts its event) when entryType >= 0.
     */
    private void showChoice(int arrayId, final String key, int defaultIndex, final TextView label, final int entryType) {
        final BaseMainActivity activity = (BaseMainActivity) owner.view;
        String[] items = activity.getResources().getStringArray(arrayId);
        BottomMenu menu = BottomMenu.show(items);
        menu.setSelection(MMKV.defaultMMKV().decodeInt(key, defaultIndex));
        menu.setOnMenuItemClickListener(new OnMenuItemClickListener<BottomMenu>() {
            @Override
            public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
                label.setText(text);
                if (entryType >= 0) {
                    activity.addDisposable(FragmentPresenter.toObservable(new SettingsEntry(index, entryType)));
                } else {
                    MMKV.defaultMMKV().encode(key, index);
                }
                return false;
            }
        });
    }
}
