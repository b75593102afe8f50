/*
 * Runs when a dialog shown by the overlay player host activity is dismissed, and decides whether
 * the activity finishes. Action 0 always finishes it. Any other action finishes it unless the
 * handled flag shows the dialog was closed only so a follow-up dialog could open.
 */
package app.player.overlay;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;

public final class OverlayDismissCallback implements DialogXRunnable<BaseDialog> {
    public final int action;
    public final OverlayPlayerActionHostActivity activity;

    public OverlayDismissCallback(OverlayPlayerActionHostActivity overlayPlayerActionHostActivity, int i) {
        this.action = i;
        this.activity = overlayPlayerActionHostActivity;
    }

    @Override
    public final void run(BaseDialog baseDialog) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                break;
            default:
                OverlayPlayerActionHostActivity activity = this.activity;
                // Keep the activity open when the dialog was closed to show another one.
                if (activity.handled) {
                    // Resetting the flag lets a later dismissal through this branch finish the
                    // activity.
                    activity.handled = false;
                } else {
                    activity.finish();
                }
                break;
        }
    }
}
