package app.dialog3;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import android.view.View;
import com.tencent.mmkv.MMKV;

/**
 * Handles the buttons in an "auto-check update" message dialog:
 *  - actions 0 and 1 only dismiss the dialog
 *  - any other action dismisses it and turns the automatic update check off
 */
public final class UpdateCheckDialogHandler implements OnDialogButtonClickListener {

    public final int action;

    public UpdateCheckDialogHandler(int action) {
        this.action = action;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View view) {
        MessageDialog dialog = (MessageDialog) baseDialog;
        // Cases 0 and 1 behave the same; any other value, negatives included, also changes the
        // setting.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                // Hands false with key SETTINGS_AUTO_CHECK_UPDATE to the default MMKV instance,
                // after dismissing.
                MMKV.defaultMMKV().encode("SETTINGS_AUTO_CHECK_UPDATE", false);
                break;
        }
        return true;
    }
}
