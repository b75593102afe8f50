package app.player.overlay;

import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;

import app.browser.history.MultiActionTask;

import app.browser.main2.ActionDelegate;

import app.browser.main3.MultiTaskDispatcher;

import app.dialog2.DialogClickListener;

public final class PlaybackTipRunnable implements Runnable {
    public final int action;
    public final MultiActionTask host;

    /**
     * Action 0 shows a two-text tip with two listeners; any other value shows a one-line tip.
     */
    public PlaybackTipRunnable(MultiActionTask task, int i) {
        this.action = i;
        this.host = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Action 0 needs host.target to be an OverlayPlayerActionHostActivity, or the cast
                // throws.
                OverlayPlayerActionHostActivity activity = (OverlayPlayerActionHostActivity) this.host.target;
                PopTip onClickBtnTextListener = PopTip.a0Oo0O0Oo0O(activity.getResources().getString(R.string.hs), activity.getResources().getString(R.string.hr));
                // The numeric codes choose which behaviour each listener runs, so they must not be
                // renumbered.
                onClickBtnTextListener.a000OoO000OoO = new ActionDelegate(24, this);
                onClickBtnTextListener.a0O0oo0O0oo = new DialogClickListener(4, this);
                onClickBtnTextListener.a0OoO00OoO0();
                break;
            default:
                PopTip onDialogDismissListener = PopTip.a00Oo000Oo0("当前地址不支持");
                onDialogDismissListener.a000OoO000OoO = new MultiTaskDispatcher(24, this);
                onDialogDismissListener.a00OoO00OoO();
                break;
        }
    }
}
