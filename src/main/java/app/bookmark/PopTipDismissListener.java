/*
 * Button listener for a DialogX PopTip: on click it dismisses the tip, then calls a static helper
 * with the context given at construction, and returns true.
 */
package app.bookmark;

import android.content.Context;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import android.view.View;

public final class PopTipDismissListener implements OnDialogButtonClickListener<PopTip> {

    // Which call site created this listener; every variant behaves the same
    public final int variant;
    public final Context context;

    public PopTipDismissListener(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final boolean onClick(PopTip dialog, View view) {
        ((PopTip) dialog).dismiss();
        a0000o0000o_2.a0O0oo0O0oo(context);
        return true;
    }
}
