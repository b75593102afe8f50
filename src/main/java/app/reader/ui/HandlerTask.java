/*
 * Runs one of five reader callbacks, chosen by mode, against the ReaderActivity held as the
 * dispatcher's target, so one Runnable type can be posted for several playback events. Mode 0
 * resets a pending retry and restarts auto-reading, mode 1 runs one auto-read tick, and modes 2 to
 * 4 update the speech state flags and the play icon. Modes 2 to 4 do nothing once speechRunning is
 * false, so a callback that arrives after speech has stopped has no effect.
 */
package app.reader.ui;

import android.os.Handler;

import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

import app.browser.host.ActionDispatcher;

public final class HandlerTask implements Runnable {
    public final ActionDispatcher owner;
    /**
     * 0 to 3 pick the matching case; any other value, such as the 4 set by the string constructor,
     * takes the default branch.
     */
    public final int mode;

    public HandlerTask(ActionDispatcher actionDispatcher, int i) {
        this.mode = i;
        this.owner = actionDispatcher;
    }

    /**
     * Always sets mode 4, which routes to the default branch in run.
     */
    public HandlerTask(String str, ActionDispatcher actionDispatcher) {
        this.mode = 4;
        this.owner = actionDispatcher;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ReaderActivity readerModePanel = (ReaderActivity) this.owner.target;
                // Acts only while a retry is pending, so a reset arriving after the retry has
                // finished is ignored.
                if (readerModePanel.retryPending) {
                    Handler handler = readerModePanel.uiHandler;
                    // Both queued callbacks are removed before the restart so the old retry and
                    // auto-read ticks cannot run beside the new ones.
                    handler.removeCallbacks(readerModePanel.retryRunnable);
                    handler.removeCallbacks(readerModePanel.autoReadRunnable);
                    readerModePanel.retryCount = 0;
                    readerModePanel.retryPending = false;
                    readerModePanel.startAutoRead();
                    return;
                }
                return;
            case 1:
                ReaderActivity.autoReadTick((ReaderActivity) this.owner.target);
                return;
            case 2:
                ReaderActivity readerModePanel2 = (ReaderActivity) this.owner.target;
                if (readerModePanel2.speechRunning) {
                    // Clearing speechPending and refreshing the icon before advancing keeps the
                    // play button in step with the next segment.
                    readerModePanel2.speechPending = false;
                    readerModePanel2.updatePlayIcon();
                    readerModePanel2.advanceAutoRead();
                    return;
                }
                return;
            case 3:
                ReaderActivity readerModePanel3 = (ReaderActivity) this.owner.target;
                if (readerModePanel3.speechRunning) {
                    readerModePanel3.speechPending = true;
                    readerModePanel3.updatePlayIcon();
                    return;
                }
                return;
            default:
                ReaderActivity readerModePanel4 = (ReaderActivity) this.owner.target;
                if (readerModePanel4.speechRunning) {
                    readerModePanel4.speechPending = false;
                    // Setting chapterLoading stops ReaderTask mode 0 from trying to load the next
                    // chapter until it is cleared.
                    readerModePanel4.chapterLoading = true;
                    readerModePanel4.updatePlayIcon();
                    AppUtils.showToast(readerModePanel4.activity.getString(R.string.is));
                    return;
                }
                return;
        }
    }
}
