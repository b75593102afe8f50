/*
 * When the pop tip's button is tapped, this calls a0000o0000o_2.a0O0oO0O0oO with the activity,
 * message, style, 0 and url, then returns true.
 */
package app.browser3;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

public final class ToastTipListener implements OnDialogButtonClickListener {
    public final MainMultiWebActivity activity;
    public final String message;
    public final String url;
    public final int style;

    public ToastTipListener(MainMultiWebActivity activity, String message, String url, int style) {
        this.activity = activity;
        this.message = message;
        this.url = url;
        this.style = style;
    }

    @Override
    public boolean onClick(BaseDialog p0, View v) {
        // The cast throws ClassCastException if the dialog is not a PopTip.
        PopTip it = (PopTip) p0;
        a0000o0000o_2.a0O0oO0O0oO(activity, message, style, 0, url);
        return true;
    }
}
