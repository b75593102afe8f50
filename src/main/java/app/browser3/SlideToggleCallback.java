/*
 * Runs as a DialogX callback that switches the fragment between page full-screen off and on. Type
 * 0 turns page full-screen off and disables the fragment's slide manager. Any other type turns
 * full-screen back on, and it re-enables sliding only when isSlideEnabled reports true.
 */
package app.browser3;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;
import com.pelratia.common_lib.Widget.slide.SlideManager;

public final class SlideToggleCallback implements DialogXRunnable<BaseDialog> {

    public final int type;

    public final BrowserTopBarFragment topBarFragment;

    public SlideToggleCallback(BrowserTopBarFragment browserTopBarFragment, int i) {
        this.type = i;
        this.topBarFragment = browserTopBarFragment;
    }

    @Override
    public final void run(BaseDialog baseDialog) {
        int i = this.type;
        BrowserTopBarFragment browserTopBarFragment = this.topBarFragment;
        switch (i) {
            case 0:
                CustomDialog customDialog = (CustomDialog) baseDialog;
                BrowserTopBarFragment.setPageFullScreen(browserTopBarFragment, false);
                SlideManager slideManager = browserTopBarFragment.slideManager;
                // The slide manager may be null; in that case only the full-screen change applies.
                if (slideManager != null) {
                    slideManager.setEnable(false);
                }
                return;
            default:
                CustomDialog customDialog2 = (CustomDialog) baseDialog;
                BrowserTopBarFragment.setPageFullScreen(browserTopBarFragment, true);
                // When sliding is not enabled, the manager is left as it is, so a disable from an
                // earlier type-0 run stays in force.
                if (com.bumptech.glide.a000OOo000OOo_2.isSlideEnabled()) {
                    SlideManager slideManager2 = browserTopBarFragment.slideManager;
                    if (slideManager2 != null) {
                        slideManager2.setEnable(true);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
