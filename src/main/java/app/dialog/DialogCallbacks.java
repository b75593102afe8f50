package app.dialog;

import android.webkit.SslErrorHandler;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

/**
 * Runs when a dialog closes, picked by kind. Kind 16: the SSL error dialog was closed, so the
 * pending request is refused (after a button choice the handler is already settled and this does
 * nothing more).
 */
public final class DialogCallbacks implements DialogXRunnable<BaseDialog> {
    public final int kind;
    public final Object target;

    public DialogCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run(BaseDialog dialog) {
        switch (kind) {
            case 16:
                ((SslErrorHandler) target).cancel();
                return;
            default:
                return;
        }
    }
}
