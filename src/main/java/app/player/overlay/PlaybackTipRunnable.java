/*
 * Shows a PopTip message when run, with the variant picked by the action code. Action 0 casts the
 * task's target to the overlay player host activity and builds a tip from two string resources. It
 * attaches a lifecycle callback and a button listener, then shows the tip for the long duration.
 * Any other action shows a fixed Chinese message with only a lifecycle callback.
 */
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

    public PlaybackTipRunnable(MultiActionTask task, int i) {
        this.action = i;
        this.host = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                OverlayPlayerActionHostActivity activity = (OverlayPlayerActionHostActivity) this.host.target;
                // host.target must be an OverlayPlayerActionHostActivity when action is 0, or the
                // cast throws ClassCastException.
                PopTip onClickBtnTextListener = PopTip.show(activity.getResources().getString(R.string.hs), activity.getResources().getString(R.string.hr));
                onClickBtnTextListener.setDialogLifecycleCallback((com.kongzue.dialogx.interfaces.DialogLifecycleCallback) new ActionDelegate(24, this));
                onClickBtnTextListener.setButton(new DialogClickListener(4, this));
                onClickBtnTextListener.showLong();
                break;
            default:
                PopTip onDialogDismissListener = PopTip.show("当前地址不支持");
                onDialogDismissListener.setDialogLifecycleCallback((com.kongzue.dialogx.interfaces.DialogLifecycleCallback) new MultiTaskDispatcher(24, this));
                // refreshUI runs after the callback is set on the tip that show has already
                // displayed.
                onDialogDismissListener.refreshUI();
                break;
        }
    }
}
