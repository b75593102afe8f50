/*
 * Click listener whose behavior depends on which constructor built it: one wraps a WebCallback,
 * the other a MainMultiWebActivity, and onClick opens the market with the matching context and
 * flag. Both paths always return true.
 */
package app.dialog3;

import app.util.AppUtils;

import android.content.Context;

import app.webbridge.WebCallback;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import android.view.View;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

/**
 * Click listener for generic message dialogs:
 *  - dismisses the dialog unless it should stay open
 *  - then calls [AppUtils#openMarket] for the target
 */
public final class MessageDialogClickHandler implements OnDialogButtonClickListener {

    public final Object target;
    public final boolean keepOpen;
    /**
     * Set only by the constructors: 0 for the WebCallback form, 1 for the activity form; any other
     * value would take the activity path.
     */
    public final int mode;

    public MessageDialogClickHandler(boolean keepOpen, MainMultiWebActivity activity) {
        this.mode = 1;
        this.keepOpen = keepOpen;
        this.target = activity;
    }

    public MessageDialogClickHandler(WebCallback callback, boolean keepOpen) {
        this.mode = 0;
        this.target = callback;
        this.keepOpen = keepOpen;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View view) {
        MessageDialog dialog = (MessageDialog) baseDialog;
        switch (mode) {
            case 0:
                if (!keepOpen) {
                    dialog.dismiss();
                }
                // The Context is the callback's own target field, not the callback itself, and the
                // flag passed is true; the activity path passes false.
                AppUtils.openMarket((Context)((WebCallback)target).target, true);
                return true;
            default:
                if (!keepOpen) {
                    dialog.dismiss();
                }
                AppUtils.openMarket((MainMultiWebActivity) target, false);
                return true;
        }
    }
}
