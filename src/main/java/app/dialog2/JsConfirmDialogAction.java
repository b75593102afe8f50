/*
 * Button listener that settles a JavaScript dialog shown in a MessageDialog. Each press sets the
 * shared handled flag, dismisses the dialog and then resolves the JsResult. Whether it cancels or
 * confirms depends only on the variant, so one class serves the negative and positive buttons of
 * several dialogs.
 */
package app.dialog2;

import android.webkit.JsResult;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

public final class JsConfirmDialogAction implements OnDialogButtonClickListener {
    // Even variants cancel the JS dialog, odd variants and the default confirm it
    public final int variant;
    public final boolean[] handled;
    public final JsResult result;

    public JsConfirmDialogAction(boolean[] zArr, JsResult jsResult, int i) {
        this.variant = i;
        this.handled = zArr;
        this.result = jsResult;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View v) {
        switch (this.variant) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                // The flag is marked before dismiss so that the dismissal hooks
                // (JsCancelOnDismissA and JsCancelOnDismissB) see the press and leave the result
                // to this method instead of cancelling it themselves.
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.cancel();
                break;
            }
            case 1: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.confirm();
                break;
            }
            case 2: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.cancel();
                break;
            }
            case 3: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.confirm();
                break;
            }
            case 4: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.cancel();
                break;
            }
            case 5: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.confirm();
                break;
            }
            case 6: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.cancel();
                break;
            }
            // Handles 7 and any other value, including negative numbers, so a variant number
            // outside 0–6 always confirms.
            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                this.handled[0] = true;
                messageDialog.dismiss();
                this.result.confirm();
                break;
            }
        }
        // Every path returns false, and the dialog has already been dismissed explicitly.
        return false;
    }
}
