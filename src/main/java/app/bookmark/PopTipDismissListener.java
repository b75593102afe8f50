package app.bookmark;

import android.content.Context;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.a00o0000o00_2;

public final class PopTipDismissListener implements a00o0000o00_2 {

    // Which call site created this listener; every variant behaves the same
    public final int variant;
    public final Context context;

    public PopTipDismissListener(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    /**
     * The dialog must be a PopTip, or the cast throws. This always returns true.
     */
    @Override
    public final boolean a00000o00000o(BaseDialog dialog) {
        ((PopTip) dialog).a0OOoo0OOoo();
        a0000o0000o_2.a0O0oo0O0oo(context);
        return true;
    }
}
