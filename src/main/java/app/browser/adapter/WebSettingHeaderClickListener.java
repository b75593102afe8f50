/*
 * Handles taps on the web settings dialog's header buttons, with the action chosen by the
 * actionType given at construction. Action 0 opens the site edit screen for the current page's
 * host, and 1 and 2 show a share dialog in modes 1 and 0. Any other value runs an adblock database
 * statement for the host and shows a toast. Every branch reaches its context through
 * header.listener, whose payload is the WebSettingsDialog (its host is the top bar fragment) and
 * whose value is the CustomDialog being dismissed.
 */
package app.browser.adapter;

import app.database.statements.BrowserDatabaseQuery;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterWebSettingHeader;

import app.util2.AppUtils;

import adblock.database.AdblockDatabaseHolder;

import app.browser.history.MultiTaskHolder;

import app.browser3.WebSettingsDialog;
import app.browser3.ShareDialog;
import app.browser3.BrowserTopBarFragment;
import app.browser3.BrowserCallback;

import adblock.database.NotificationViewHelper;

public final class WebSettingHeaderClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 select named branches, and every other value falls to the default branch.
     */
    public final int actionType;
    public final DialogAdapterWebSettingHeader header;

    public WebSettingHeaderClickListener(DialogAdapterWebSettingHeader header, int actionType) {
        this.actionType = actionType;
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        int actionType = this.actionType;
        DialogAdapterWebSettingHeader header = this.header;
        // Each action closes the settings dialog once its work is done.
        switch (actionType) {
            case 0: {
                // With no listener the tap does nothing.
                MultiTaskHolder listener = header.listener;
                if (listener != null) {
                    // The cast chain requires the host fragment's activity to be a
                    // MainMultiWebActivity.
                    Context activity = (MainMultiWebActivity) (BrowserCallback) ((WebSettingsDialog) listener.payload).host.activity;
                    activity.getClass();
                    // The host is taken from the URL of the current window's current page at the
                    // moment of the tap.
                    String s = AppUtils.getHostFromUrl(MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
                    int defaultZero = MainWebsiteEditActivity.DEFAULT_ZERO;
                    Intent intent = new Intent(activity, MainWebsiteEditActivity.class);
                    // The edit activity receives the host under the PARAM_DOMAIN key.
                    intent.putExtra("PARAM_DOMAIN", s);
                    activity.startActivity(intent);
                    ((CustomDialog) listener.value).dismiss();
                }
                return;
            }
            case 1: {
                MultiTaskHolder listener = header.listener;
                if (listener != null) {
                    BrowserTopBarFragment host = ((WebSettingsDialog) listener.payload).host;
                    // This case differs from case 2 only in the ShareDialog mode, 1 here and 0
                    // there.
                    CustomDialog dialog = CustomDialog.build(new ShareDialog(host, 1));
                    dialog.setMaskColor(host.activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.q);
                    dialog.setExitAnimResId(R.anim.r);
                    // The share dialog is shown on the host activity before the settings dialog is
                    // dismissed.
                    dialog.show(host.activity);
                    ((CustomDialog) listener.value).dismiss();
                }
                return;
            }
            case 2: {
                MultiTaskHolder listener = header.listener;
                if (listener != null) {
                    BrowserTopBarFragment host = ((WebSettingsDialog) listener.payload).host;
                    CustomDialog dialog = CustomDialog.build(new ShareDialog(host, 0));
                    dialog.setMaskColor(host.activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.q);
                    dialog.setExitAnimResId(R.anim.r);
                    dialog.show(host.activity);
                    ((CustomDialog) listener.value).dismiss();
                }
                return;
            }
            default: {
                MultiTaskHolder listener = header.listener;
                AppCompatActivity activity = (MainMultiWebActivity) (BrowserCallback) ((WebSettingsDialog) listener.payload).host.activity;
                activity.getClass();
                String s = AppUtils.getHostFromUrl(MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
                // The DAO comes from the adblock database singleton, and its host field is the
                // RoomDatabase used below.
                NotificationViewHelper helper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
                // Runs the statement for the current host, then reports based on the stored count.
                DBUtil.performBlocking((RoomDatabase) helper.host, false, true, new BrowserDatabaseQuery(s, 11));
                // A count of zero or less shows string f9 and reloads the current page. A positive
                // count shows f8 and leaves the page as it is.
                if (helper.queryIntValue(s) <= 0) {
                    AppUtils.showToast(activity.getResources().getString(R.string.f9));
                    MultiWindowManager.getCurrentWindow().getCurrentPage().reloadPage();
                } else {
                    AppUtils.showToast(activity.getResources().getString(R.string.f8));
                }
                ((CustomDialog) listener.value).dismiss();
                return;
            }
        }
    }
}
