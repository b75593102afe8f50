/*
 * Handles a button click on a message dialog by sending a page callback script, chosen by type,
 * and then dismissing the dialog. The script wraps a stored callback expression and runs on the UI
 * thread of the helper's container, which must be an Activity.
 */
package app.webbridge;

import app.executor.DispatchTask;

import adblock.database.NotificationViewHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import android.view.View;

public final class DialogClickListener implements OnDialogButtonClickListener<MessageDialog> {
    public final int type; /* 0：回调 ondone，其他：回调 onclick */

    public final NotificationViewHelper helper;

    public DialogClickListener(NotificationViewHelper helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final boolean onClick(MessageDialog baseDialog, View view) {
        switch (type) {
            case 0:
                MessageDialog mDialog = (MessageDialog) baseDialog;
                String wr = (String) helper.notification;
                // A null or empty callback skips the script, but the dialog is still dismissed.
                if (!TextUtils.isEmpty(wr)) {
                    String js =
                            "javascript: (function() { window.wrappedJSObject.receiveMsg(" + wr + "," + "new Event(" + "'ondone'"
                                    + "))})()";
                    ((Activity) helper.container).runOnUiThread(new DispatchTask(
                            helper, js, 12, false));
                }
                mDialog.dismiss();
                break;
            // Any type other than 0 uses the actions expression with an onclick event, instead of
            // notification with ondone.
            default:
                MessageDialog mDialog2 = (MessageDialog) baseDialog;
                String wr2 = (String) helper.actions;
                if (!TextUtils.isEmpty(wr2)) {
                    String js =
                            "javascript: (function() { window.wrappedJSObject.receiveMsg(" + wr2 + "," + "new Event(" + "'onclick'"
                                    + "))})()";
                    ((Activity) helper.container).runOnUiThread(new DispatchTask(
                            helper, js, 12, false));
                }
                mDialog2.dismiss();
                break;
        }
        // Reports the click as handled after the explicit dismiss in either branch.
        return true;
    }
}
