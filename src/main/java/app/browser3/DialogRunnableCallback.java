package app.browser3;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

/**
 * Runs one callback when a dialog shows and another when it is dismissed; either may be null.
 */
public final class DialogRunnableCallback<D extends BaseDialog> extends DialogLifecycleCallback<D> {
    public final DialogXRunnable<? super D> onShow;
    public final DialogXRunnable<? super D> onDismiss;

    public DialogRunnableCallback(DialogXRunnable<? super D> onShow, DialogXRunnable<? super D> onDismiss) {
        this.onShow = onShow;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onShow(D dialog) {
        if (onShow != null) {
            onShow.run(dialog);
        }
    }

    @Override
    public void onDismiss(D dialog) {
        if (onDismiss != null) {
            onDismiss.run(dialog);
        }
    }
}
