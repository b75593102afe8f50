/*
 * Answers a WebView SSL error from a DialogX message dialog button. A click dismisses the message
 * dialog and then settles the stored SslErrorHandler, returning false in either case.
 */
package app.dialog2;

import android.webkit.SslErrorHandler;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

public final class SslErrorDialogListener implements OnDialogButtonClickListener {

    public final int type;
    /**
     * The pending WebView request, which stays blocked until cancel() or proceed() is called on
     * it.
     */
    public final SslErrorHandler handler;

    public SslErrorDialogListener(SslErrorHandler handler, int type) {
        this.type = type;
        this.handler = handler;
    }

    // type 0 cancels the request, any other type proceeds despite the SSL error
    @Override
    public boolean onClick(BaseDialog messageDialog, View v) {
        switch (type) {
            case 0: {
                ((MessageDialog) messageDialog).dismiss();
                handler.cancel();
                break;
            }
            default: {
                ((MessageDialog) messageDialog).dismiss();
                handler.proceed();
                break;
            }
        }
        return false;
    }
}
