/*
 * Button handler for PopTip tips. Every kind dismisses the tip and then calls
 * a0000o0000o_2.a0O0oo0O0oo with the stored activity. The kinds differ only in control flow: cases
 * 0, 2, 3 and the default return true directly, while case 1 breaks and reaches the final return
 * true.
 */
package app.dialog2;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

public final class TipDismissListener
        implements OnDialogButtonClickListener {

    /**
     * Passed to a0000o0000o_2.a0O0oo0O0oo after the tip is dismissed. ScriptResultCallback creates
     * this listener with kind 0 and WebViewEventHandler with kind 2.
     */
    public final FragmentActivity activity;

    public final int kind;

    public TipDismissListener(FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.activity = fragmentActivity;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View v) {
        switch (kind) {
            case 0: {
                PopTip popTip = (PopTip) baseDialog;
                popTip.dismiss();
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return true;
            }
            case 1: {
                PopTip tip = (PopTip) baseDialog;
                tip.dismiss();
                a0000o0000o_2.a0O0oo0O0oo(activity);
                break;
            }
            case 2: {
                PopTip popTip = (PopTip) baseDialog;
                popTip.dismiss();
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return true;
            }
            case 3: {
                PopTip popTip = (PopTip) baseDialog;
                popTip.dismiss();
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return true;
            }
            default: {
                PopTip popTip = (PopTip) baseDialog;
                popTip.dismiss();
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return true;
            }

        }

        // Only case 1 reaches this line, so every kind returns true.
        return true;
    }
}
