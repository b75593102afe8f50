/*
 * Handles the OK button of the multi-select bottom menu opened by DataSettingClickListener. It
 * reads the ticked entries and passes them, through the host activity, to a task that is turned
 * into an observable and whose disposable the activity keeps.
 */
package ui.datasettings;

import app.browser.history.MultiTaskHolder;
import app.mvp.base.FragmentPresenter;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnBottomMenuButtonClickListener;

import android.view.View;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;

import java.util.ArrayList;

public final class DataMenuOkListener implements OnBottomMenuButtonClickListener<BottomMenu> {
    public final DataSettingFragment fragment;

    public DataMenuOkListener(DataSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClick(BottomMenu baseDialog, View view) {
        BottomMenu menu = (BottomMenu) baseDialog;
        DataSettingHost host = (DataSettingHost) this.fragment.view;
        // The positions the menu reports as ticked. The list is empty when nothing is ticked and
        // is still passed on.
        ArrayList selectedItems = menu.getSelectionList();
        MainSettingDataActivity mainSettingDataActivity = (MainSettingDataActivity) host;
        // Acts only as a null check: it throws NullPointerException when the view is not set,
        // before the task is built.
        mainSettingDataActivity.getClass();
        MultiTaskHolder multiTaskHolder = new MultiTaskHolder(8, mainSettingDataActivity, selectedItems);
        mainSettingDataActivity.addDisposable(FragmentPresenter.toObservable(multiTaskHolder));
        // Returning false leaves DialogX's default handling of the OK button unchanged.
        return false;
    }
}
