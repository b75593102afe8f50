package app.dialog2;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/**
 * Button of a "download finished / started" PopTip: closes the tip and opens the download list.
 * Kind 2: a file a user script downloaded (userscript.bridge.DownloadTask); kind 4: a video
 * download started from the player (PlaybackTipRunnable).
 */
public final class DialogClickListener implements OnDialogButtonClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onClick(BaseDialog dialog, View view) {
        ((PopTip) dialog).dismiss();
        Activity activity = BaseDialog.getTopActivity();
        if (activity != null) {
            a0000o0000o_2.a0O0oo0O0oo(activity);
        }
        return true;
    }
}
