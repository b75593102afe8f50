/*
 * Runs when the prompt dialog closes and cancels the JsPromptResult only if no button listener has
 * set confirmed[0]. This way a prompt closed without a button still receives an answer, and it is
 * never answered twice. Both kind branches do the same thing.
 */
package app.dialog2;

import android.webkit.JsPromptResult;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

public final class JsPromptDismissListener
        implements DialogXRunnable<BaseDialog> {

    /**
     * Must be the same array object given to the JsPromptDialogListener for this prompt. A
     * separate array would leave the flag false here, and a confirmed prompt would be cancelled
     * too.
     */
    public final boolean[] confirmed;

    public final int kind;

    public final JsPromptResult result;

    public JsPromptDismissListener(boolean[] confirmed, JsPromptResult jsPromptResult, int kind) {
        this.kind = kind;
        this.confirmed = confirmed;
        this.result = jsPromptResult;
    }

    @Override
    public final void run(BaseDialog baseDialog) {
        switch (kind) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                // Cancel the prompt if no button handled it
                if (!confirmed[0])
                    result.cancel();
                break;
            }

            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                if (!confirmed[0])
                    result.cancel();
                break;
            }

        }
    }
}
