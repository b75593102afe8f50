package app.browser3;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.a000OOo000OOo_2;

/**
 * Mode 0 restores gestures unless full screen is active, ignoring any exception. Mode 1 restores
 * them unconditionally. Other modes disable them.
 */
public final class DialogSlideListener implements a000OOo000OOo_2 {
    public final int mode;
    public final BrowserTopBarFragment owner;

    public DialogSlideListener(BrowserTopBarFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void a00o0o00o0o(BaseDialog baseDialog) {
        switch (this.mode) {
            case 0:
                BrowserTopBarFragment owner = this.owner;
                try {
                    if (!owner.hasFullScreen) {
                        BrowserTopBarFragment.setGestureEnabled(owner, true);
                        // The slide manager is re-enabled only when the static check passes and
                        // the manager exists. Disabling needs only the manager to exist.
                        if (com.bumptech.glide.a000OOo000OOo_2.a00oOO00oOO() && owner.slideManager != null) {
                            owner.slideManager.setEnable(true);
                        }
                    }
                } catch (Exception unused) {
                }
                return;
            case 1:
                BrowserTopBarFragment.setGestureEnabled(this.owner, true);
                if (com.bumptech.glide.a000OOo000OOo_2.a00oOO00oOO() && this.owner.slideManager != null) {
                    this.owner.slideManager.setEnable(true);
                    return;
                }
                return;
            default:
                BrowserTopBarFragment owner2 = this.owner;
                BrowserTopBarFragment.setGestureEnabled(owner2, false);
                if (owner2.slideManager != null) {
                    owner2.slideManager.setEnable(false);
                    return;
                }
                return;
        }
    }
}
