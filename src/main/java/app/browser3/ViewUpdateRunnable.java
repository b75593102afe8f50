/*
 * Runs as a Runnable on the browser top bar that either asks for window insets to be applied again
 * to the slide container (mode 0) or resets the find-in-page controls. Mode 1 and every other mode
 * do the same reset: they hide closeSearchButtonLayout and matchCountView and set the match number
 * back to 0.
 */
package app.browser3;

import androidx.core.view.ViewCompat;

public final class ViewUpdateRunnable implements Runnable {
    public final int mode;
    public final BrowserTopBarFragment owner;

    public ViewUpdateRunnable(BrowserTopBarFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // requestApplyInsets asks the framework to dispatch window insets to
                // slideContainer again.
                ViewCompat.requestApplyInsets(this.owner.slideContainer);
                return;
            case 1:
                {
                    BrowserTopBarFragment owner = this.owner;
                    // 8 is the value of View.GONE, so both views are removed from layout rather
                    // than only made invisible.
                    owner.closeSearchButtonLayout.setVisibility(8);
                    owner.matchCountView.setVisibility(8);
                    // Resetting the number to 0 means a stale count is not shown when the view
                    // becomes visible again.
                    owner.matchCountView.setNumber(0);
                    return;
                }
            default:
                {
                    BrowserTopBarFragment owner = this.owner;
                    owner.closeSearchButtonLayout.setVisibility(8);
                    owner.matchCountView.setVisibility(8);
                    owner.matchCountView.setNumber(0);
                    return;
                }
        }
    }
}
