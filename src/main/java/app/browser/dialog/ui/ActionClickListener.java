package app.browser.dialog.ui;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

/**
 * Click on a dialog's button: kind 6 (back) dismisses the FullScreenDialog in target.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 6) {
            ((CustomDialog) target).dismiss();
        }
    }
}
