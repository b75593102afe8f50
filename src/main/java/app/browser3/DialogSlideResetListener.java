/*
 * Runs as a DialogX dialog callback that resets or restores the owning browser top bar's page
 * full-screen state and slide manager, chosen by mode. Mode 1 calls setPageFullScreen with true
 * and re-enables sliding when isSlideEnabled allows it. Mode 0 and every other mode behave the
 * same: they call it with false and disable sliding.
 */
package app.browser3;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

public final class DialogSlideResetListener implements DialogXRunnable<BaseDialog> {
    /**
     * Only 1 differs in behaviour; 0 and any other value take the same leave-full-screen path.
     */
    public final int mode;
    public final BrowserTopBarFragment owner;

    public DialogSlideResetListener(BrowserTopBarFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run(BaseDialog customDialog) {
        switch (this.mode) {
            case 0:
                BrowserTopBarFragment owner = this.owner;
                BrowserTopBarFragment.setPageFullScreen(owner, false);
                // The slide manager may be null, so sliding is disabled only when one exists.
                if (owner.slideManager != null) {
                    owner.slideManager.setEnable(false);
                    return;
                }
                return;
            case 1:
                BrowserTopBarFragment.setPageFullScreen(this.owner, true);
                if (com.bumptech.glide.a000OOo000OOo_2.isSlideEnabled() && this.owner.slideManager != null) {
                    this.owner.slideManager.setEnable(true);
                    return;
                }
                return;
            default:
                BrowserTopBarFragment owner2 = this.owner;
                BrowserTopBarFragment.setPageFullScreen(owner2, false);
                if (owner2.slideManager != null) {
                    owner2.slideManager.setEnable(false);
                    return;
                }
                return;
        }
    }
}
