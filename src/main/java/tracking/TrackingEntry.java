package tracking;

import app.browser.main3.ActionHandler;

/**
 * A follow-up step posted after a list change: kind 9 follows the removal of a website entry
 * (target is the BrowserTask that removed it); nothing more is done for it.
 */
public final class TrackingEntry implements ActionHandler {
    public final int kind;
    public final Object target;

    public TrackingEntry(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void start2() {
    }

    @Override
    public void stop() {
    }
}
