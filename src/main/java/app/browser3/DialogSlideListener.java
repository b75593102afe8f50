/*
 * Runs as a DialogX dialog callback that switches the owning browser top bar's page full-screen
 * state and its slide manager, with the branch chosen by the mode given at construction. Mode 0
 * calls setPageFullScreen with true only while hasFullScreen is false, and discards any exception
 * it raises. Mode 1 makes the same calls without that check. Every other mode calls it with false
 * and disables sliding.
 */
package app.browser3;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

public final class DialogSlideListener implements DialogXRunnable<BaseDialog> {
    /**
     * Picks the branch in run: 0, 1, or anything else such as 2, which falls to the default
     * branch.
     */
    public final int mode;
    public final BrowserTopBarFragment owner;

    public DialogSlideListener(BrowserTopBarFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run(BaseDialog baseDialog) {
        switch (this.mode) {
            case 0:
                BrowserTopBarFragment owner = this.owner;
                try {
                    if (!owner.hasFullScreen) {
                        BrowserTopBarFragment.setPageFullScreen(owner, true);
                        // Sliding is re-enabled only when isSlideEnabled returns true. The null
                        // check covers an owner whose slideManager was never set.
                        if (com.bumptech.glide.a000OOo000OOo_2.isSlideEnabled() && owner.slideManager != null) {
                            owner.slideManager.setEnable(true);
                        }
                    }
                } catch (Exception unused) {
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
                // Unlike modes 0 and 1, sliding is turned off here whatever isSlideEnabled
                // returns.
                if (owner2.slideManager != null) {
                    owner2.slideManager.setEnable(false);
                    return;
                }
                return;
        }
    }
}
