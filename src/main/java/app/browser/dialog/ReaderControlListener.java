/*
 * Handles taps on the reader's voice-control buttons, with the action code given at construction
 * choosing what a tap does. Action 0 resumes the reader after the dialog, action 1 starts, stops
 * or restarts speech, action 2 steps back a paragraph, page or chapter, action 3 advances a page,
 * and any other code stops auto-reading. Each branch reaches the ReaderActivity through the
 * panel's CallbackDispatcher target and does nothing when that dispatcher is null. Actions 2 and 3
 * reset speech state first and then move only while speech is running, cancelling the current
 * utterance and clearing the loading and pending flags before they move.
 */
package app.browser.dialog;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.mingzhisoft.browser.R;

import java.util.ArrayList;

import app.util2.AppUtils;

import app.reader.text.PageData;

import app.reader.text.ReaderPageController;

import app.callback.CallbackDispatcher;

import app.reader.ui.ReaderActivity;

public final class ReaderControlListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; one listener instance is made per button.
     */
    public final int action;
    /**
     * Panel that supplies the dispatcher, the TtsManager and the text key checked against it.
     */
    public final VoiceSettingsPanel reader;

    public ReaderControlListener(VoiceSettingsPanel reader, int action) {
        this.action = action;
        this.reader = reader;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                CallbackDispatcher listener = this.reader.listener;
                if (listener != null) {
                    ((ReaderActivity) listener.target).resumeAfterDialog();
                }
                return;
            }
            case 1: {
                VoiceSettingsPanel reader = this.reader;
                CallbackDispatcher listener = reader.listener;
                if (listener != null) {
                    ReaderActivity panel = (ReaderActivity) listener.target;
                    TtsManager ttsManager = reader.tts;
                    // Speech counts as active only when three things hold: the panel's text is the
                    // manager's current key, its speaking flag is set, and the wrapped
                    // TextToSpeech engine reports it is speaking. In that case the tap stops
                    // speech.
                    if (ttsManager.isCurrentKey(reader.text) && ttsManager.speaking) {
                        TtsManager engine = (TtsManager) ttsManager.engine;
                        if (engine != null) {
                            TextToSpeech textToSpeech = (TextToSpeech) engine.engine;
                            if (textToSpeech != null && textToSpeech.isSpeaking()) {
                                panel.stopSpeaking();
                                return;
                            }
                        }
                    }
                    // Otherwise, idle speech is started; running speech that is not pending
                    // restarts the current paragraph after a state reset; pending speech makes the
                    // tap a no-op.
                    if (!panel.speechRunning) {
                        panel.startTtsSpeaking();
                    } else if (!panel.speechPending) {
                        panel.resetSpeechState();
                        panel.chapterLoading = false;
                        panel.speakCurrentParagraph();
                    }
                }
                return;
            }
            case 2: {
                CallbackDispatcher listener = this.reader.listener;
                if (listener != null) {
                    ReaderActivity listener2 = (ReaderActivity) listener.target;
                    listener2.resetSpeechState();
                    if (listener2.speechRunning) {
                        TtsManager speechManager = listener2.speechManager;
                        if (speechManager != null) {
                            // Cancels the activity's own utterance before the position changes, so
                            // the old paragraph stops before another is spoken.
                            speechManager.cancelUtterance(listener2.utteranceOwner);
                        }
                        listener2.chapterLoading = false;
                        listener2.speechPending = false;
                        ArrayList paragraphs = listener2.getReadableTexts();
                        ArrayList lineOffsets = listener2.pageLoader.getLinesCopy();
                        int paragraphIndex = listener2.paragraphIndex;
                        // Step back one paragraph on the current page
                        if (paragraphIndex > 0 && paragraphIndex < paragraphs.size()) {
                            // Moves back one paragraph, and takes pageIndex from lineOffsets only
                            // if the new index is inside that list. For example, paragraphIndex 3
                            // with five paragraphs becomes 2, and pageIndex becomes
                            // lineOffsets[2].
                            if (--listener2.paragraphIndex < lineOffsets.size()) {
                                listener2.pageIndex = (Integer) lineOffsets.get(listener2.paragraphIndex);
                            }
                            ReaderPageController pageLoader = listener2.pageLoader;
                            // Marks the new paragraph as selected on the current page before
                            // speaking it.
                            pageLoader.setSelectedPosition(pageLoader.getCurrentPageIndex(), listener2.paragraphIndex);
                            listener2.speakCurrentParagraph();
                        } else {
                            // Otherwise try the previous page
                            ReaderPageController pageLoader = listener2.pageLoader;
                            PageData targetPage = null;
                            int movedToPrevPage;
                            if (pageLoader == null) {
                                movedToPrevPage = 0;
                            } else {
                                // The pageMoving flag is held only while the page is switched.
                                listener2.pageMoving = true;
                                // Previous page is the current page's index minus one; on the
                                // first page this is -1, which counts as no previous page.
                                int prevPosition = pageLoader.currentPage.pageIndex - 1;
                                PageData prevPage;
                                if (prevPosition < 0) {
                                    prevPage = null;
                                } else {
                                    prevPage = (PageData) pageLoader.pages.get(prevPosition);
                                }
                                if (prevPage == null) {
                                    movedToPrevPage = 0;
                                } else {
                                    // Switches and redraws the page without changing chapter, so
                                    // the chapter branch below is skipped.
                                    pageLoader.currentPage = prevPage;
                                    pageLoader.pageView.drawCurPage(false);
                                    movedToPrevPage = 1;
                                }
                                listener2.pageMoving = false;
                            }
                            if (movedToPrevPage != 0) {
                                // Defaults to the last line of the new page. If the stored
                                // pageIndex is found among that page's lines at position line,
                                // reading starts one line earlier, floored at 0. For example,
                                // found at 4 gives 3, and not found with six lines gives 5.
                                int index = Math.max(listener2.pageLoader.getLinesCopy().size() - 1, 0);
                                int pageIndex = listener2.pageIndex;
                                if (pageIndex >= 0) {
                                    int line = listener2.pageLoader.indexOfLine(pageIndex);
                                    if (line >= 0) {
                                        index = Math.max(line - 1, 0);
                                    }
                                }
                                listener2.seekToParagraph(index);
                            } else {
                                // Then the cached previous chapter, then loading it
                                ReaderPageController cachedLoader = listener2.pageLoader;
                                ArrayList cachedPrevPages = cachedLoader.cachedPrevPages;
                                // The cached route is taken only when both the cached page list
                                // and the previous chapter are present.
                                if ((cachedPrevPages != null && cachedLoader.prevChapter != null ? 1 : 0) != 0) {
                                    listener2.pageMoving = true;
                                    int movedToCachedChapter;
                                    if (cachedPrevPages != null) {
                                        // After shifting the cache, an empty or null page list
                                        // leaves movedToCachedChapter at 0, so control falls
                                        // through to the hasPrevChapter check below.
                                        cachedLoader.shiftToPrevCache();
                                        ArrayList pages = cachedLoader.pages;
                                        if (pages != null && !pages.isEmpty()) {
                                            ArrayList restoredPages = cachedLoader.pages;
                                            if (restoredPages != null && !restoredPages.isEmpty()) {
                                                int lastIndex = cachedLoader.pages.size() - 1;
                                                // Lands on the last page of the restored chapter,
                                                // because reading is moving backwards.
                                                targetPage = (PageData) cachedLoader.pages.get(lastIndex);
                                            }
                                            cachedLoader.currentPage = targetPage;
                                            cachedLoader.pageView.drawCurPage(false);
                                            // Called after the redraw, once the cached chapter is
                                            // already on screen.
                                            cachedLoader.loadPrevChapter();
                                            movedToCachedChapter = 1;
                                        } else {
                                            movedToCachedChapter = 0;
                                        }
                                    } else {
                                        movedToCachedChapter = 0;
                                    }
                                    listener2.pageMoving = false;
                                    if (movedToCachedChapter != 0) {
                                        // Seeks to the last readable paragraph, or 0 when there
                                        // are none.
                                        listener2.seekToParagraph(Math.max(listener2.getReadableTexts().size() - 1,
                                                0));
                                        return;
                                    }
                                }
                                // Both outcomes re-mark the current selection and refresh the play
                                // icon; they differ only in whether the previous chapter is loaded
                                // and in which toast is shown.
                                if (listener2.pageLoader.hasPrevChapter()) {
                                    listener2.pageLoader.loadPrevChapter();
                                    AppUtils.showToast(listener2.activity.getString(R.string.j7));
                                    ReaderPageController currentLoader = listener2.pageLoader;
                                    currentLoader.setSelectedPosition(currentLoader.getCurrentPageIndex(), listener2.paragraphIndex);
                                    listener2.updatePlayIcon();
                                } else {
                                    AppUtils.showToast(listener2.activity.getString(R.string.it));
                                    ReaderPageController currentLoader = listener2.pageLoader;
                                    currentLoader.setSelectedPosition(currentLoader.getCurrentPageIndex(), listener2.paragraphIndex);
                                    listener2.updatePlayIcon();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                CallbackDispatcher listener = this.reader.listener;
                if (listener != null) {
                    ReaderActivity listener3 = (ReaderActivity) listener.target;
                    listener3.resetSpeechState();
                    if (listener3.speechRunning) {
                        TtsManager speechManager = listener3.speechManager;
                        if (speechManager != null) {
                            speechManager.cancelUtterance(listener3.utteranceOwner);
                        }
                        listener3.chapterLoading = false;
                        listener3.speechPending = false;
                        // When no next page can be reached, shows a toast and refreshes the play
                        // icon instead of continuing.
                        if (!listener3.advanceToNextPage()) {
                            AppUtils.showToast(listener3.activity.getString(R.string.iw));
                            listener3.updatePlayIcon();
                        }
                    }
                }
                return;
            }
            // Covers action 4 and any other unexpected code alike.
            default: {
                CallbackDispatcher listener = this.reader.listener;
                if (listener != null) {
                    ((ReaderActivity) listener.target).stopAutoRead(true);
                }
                return;
            }
        }
    }
}
