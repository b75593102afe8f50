/*
 * Dismissal hook for a MessageDialog that shows a JavaScript dialog. If no button set the shared
 * handled flag, it cancels the JsResult, so the waiting script still gets an answer. Both variants
 * behave the same way.
 */
package app.dialog2;

import android.webkit.JsResult;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

public final class JsCancelOnDismissA implements DialogXRunnable<BaseDialog> {
    public final int variant;
    public final boolean[] handled;
    public final JsResult result;

    /**
     * The array is only read here. It must be the same one the dialog's button listeners set to
     * true, otherwise a dismissal after a choice would cancel as well.
     */
    public JsCancelOnDismissA(boolean[] zArr, JsResult jsResult, int i) {
        this.variant = i;
        this.handled = zArr;
        this.result = jsResult;
    }

    // Cancels the JS dialog when it was dismissed without a button choice
    @Override
    public final void run(BaseDialog baseDialog) {
        switch (this.variant) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                if (!this.handled[0]) {
                    this.result.cancel();
                }
                return;
            }
            default: {
                MessageDialog messageDialog2 = (MessageDialog) baseDialog;
                if (!this.handled[0]) {
                    this.result.cancel();
                }
                return;
            }
        }
    }
}
