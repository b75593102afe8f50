/*
 * Runs one of three reader tasks, chosen by mode, on the UI side of text-to-speech reading. Mode 0
 * moves speech on to the next chapter, either by restoring cached pages or by asking the page
 * controller to load it. If loading does not succeed it reposts itself on the reader's uiHandler
 * every five seconds until the retry count reaches three. Mode 1 runs an auto-read tick and mode 2
 * reconnects the TTS manager, both only while a retry is pending.
 */
package app.reader.ui;

import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

import app.browser.dialog.TtsManager;

import app.reader.text.ReaderPageController;

public final class ReaderTask implements Runnable {
    /**
     * 0 advances to the next chapter, 1 runs an auto-read tick, and any other value re-registers
     * the speech callback.
     */
    public final int mode;
    public final ReaderActivity reader;

    public ReaderTask(ReaderActivity readerModePanel, int i) {
        this.mode = i;
        this.reader = readerModePanel;
    }

    @Override
    public final void run() {
        ReaderActivity readerModePanel;
        switch (this.mode) {
            case 0:
                readerModePanel = this.reader;
                // Nothing happens once speech has stopped or a chapter load is marked in progress,
                // which also ends the repost loop below.
                if (readerModePanel.speechRunning && !readerModePanel.chapterLoading) {
                    ReaderPageController readerPageController = readerModePanel.pageLoader;
                    if (readerPageController != null) {
                        if (readerPageController.hasNextChapter()) {
                            // When cached pages and a chapter are ready, they are restored
                            // directly instead of loading over again.
                            if (readerPageController.cachedPrevPages != null && readerPageController.prevChapter != null) {
                                if (readerPageController.restorePrevChapterCache()) {
                                    // A restore that succeeds resets the retry state and starts
                                    // speech from the first paragraph of the restored pages.
                                    readerModePanel.nextRetryCount = 0;
                                    readerModePanel.nextUrl = "";
                                    readerModePanel.seekToParagraph(0);
                                    return;
                                }
                                return;
                            }
                            // Each pass asks for the next chapter again and counts the attempt
                            // toward the limit.
                            readerPageController.loadNextChapter();
                            readerModePanel.nextRetryCount += 1;
                            // Give up after three attempts, otherwise check again in five seconds
                            if (readerModePanel.nextRetryCount >= 3) {
                                readerModePanel.chapterLoading = true;
                                readerModePanel.speechPending = false;
                                readerModePanel.updatePlayIcon();
                                AppUtils.showToast(readerModePanel.activity.getString(R.string.iy));
                                return;
                            }
                            // Reposts this same runnable, still in mode 0, so the next check
                            // passes through the guards above before it reloads.
                            readerModePanel.uiHandler.postDelayed(this, 5000L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                readerModePanel = this.reader;
                // Ticks only while a retry is pending, so a tick posted after the reset in
                // HandlerTask mode 0 does nothing.
                if (readerModePanel.retryPending) {
                    ReaderActivity.autoReadTick(readerModePanel);
                    return;
                }
                return;
            default:
                readerModePanel = this.reader;
                if (readerModePanel.retryPending) {
                    // Fetches the TTS manager for the activity and registers the reader's callback
                    // again so speech events reach this reader.
                    readerModePanel.speechManager = TtsManager.getInstance(readerModePanel.activity);
                    readerModePanel.registerSpeechCallback();
                }
                return;
        }
    }
}
