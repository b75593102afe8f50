/*
 * Button handler for a MessageDialog that answers a JavaScript prompt. Kinds 0 and 2 cancel the
 * JsPromptResult, while kind 1 and any other value confirm it with the dialog's input text. Every
 * branch first sets confirmed[0], a flag shared with JsPromptDismissListener so that the dismiss
 * path does not cancel a prompt a button has already answered.
 */
package app.dialog2;

import android.webkit.JsPromptResult;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

public final class JsPromptDialogListener
        implements OnDialogButtonClickListener {

    /**
     * A one-element array shared by reference with the dismiss listener for the same prompt. It
     * lets the two listeners see each other's writes.
     */
    public final boolean[] confirmed;

    public final int kind;

    public final JsPromptResult result;

    public JsPromptDialogListener(boolean[] confirmed, JsPromptResult jsPromptResult, int kind) {
        this.kind = kind;
        this.confirmed = confirmed;
        this.result = jsPromptResult;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View v) {
        switch (kind) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                // The flag is set before dismiss() so that if the dismiss callback runs during
                // dismissal, it already sees the prompt as handled.
                confirmed[0] = true;
                messageDialog.dismiss();
                result.cancel();
                break;
            }

            case 1: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                confirmed[0] = true;
                messageDialog.dismiss();
                // The input text is read from the dialog object after dismiss and becomes the
                // value returned to the page.
                String input = messageDialog.getInputText();
                result.confirm(input);
                break;
            }

            case 2: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                confirmed[0] = true;
                messageDialog.dismiss();
                result.cancel();
                break;
            }
            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                confirmed[0] = true;
                messageDialog.dismiss();
                String input = messageDialog.getInputText();
                result.confirm(input);
                break;
            }

        }

        // Every branch reaches this same return of false.
        return false;
    }
}
