/*
 * Routes per-utterance progress from the engine back into the shared manager, which it reaches
 * through the wrapper's ActionDelegate. Start marks speaking and records the utterance id, and
 * done clears that state. Either may post a task code to the reader activity's UI handler when the
 * current key equals the pending utterance field. Errors go to the delegate's onLoadError with the
 * engine's code, or with 0 from the older single-argument callback.
 */
package app.browser.dialog;

import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.HashSet;

import app.browser.host.ActionDispatcher;
import app.browser.main2.ActionDelegate;

import app.reader.ui.HandlerTask;
import app.reader.ui.ReaderActivity;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsManager tts;

    public TtsProgressListener(TtsManager tts) {
        this.tts = tts;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String utteranceId) {
        ActionDelegate actionDelegate = (ActionDelegate) this.tts.stoppedIds;
        if (actionDelegate != null) {
            TtsManager ttsManager = (TtsManager) actionDelegate.target;
            // Utterances stopped on purpose only reset the speaking flag
            if (((HashSet) ttsManager.stoppedIds).remove(utteranceId)) {
                ttsManager.speaking = false;
                return;
            }
            // A done event for an id other than the one recorded at start is stale; it clears
            // speaking but sends no notification.
            if (utteranceId == null || !utteranceId.equals(ttsManager.currentUtterance)) {
                ttsManager.speaking = false;
                return;
            }
            // The pending value is read before the fields are cleared, because the check below
            // compares it with the current key.
            String currentUtterance = ttsManager.pendingUtterance;
            ttsManager.currentUtterance = null;
            ttsManager.pendingUtterance = null;
            ttsManager.speaking = false;
            Object obj = ttsManager.listener;
            ActionDispatcher actionDispatcher = (ActionDispatcher) obj;
            if (actionDispatcher != null) {
                // Posting to the handler runs the callback on the handler's thread rather than
                // inside this engine callback.
                if (TextUtils.equals(ttsManager.currentKey, currentUtterance)) {
                    ((ReaderActivity) actionDispatcher.target).uiHandler.post(new HandlerTask(actionDispatcher, 2));
                }
            }
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId) {
        ActionDelegate actionDelegate = (ActionDelegate) this.tts.stoppedIds;
        if (actionDelegate != null) {
            // The single-argument error callback carries no code, so 0 is passed in its place.
            actionDelegate.onLoadError(0, utteranceId);
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String utteranceId) {
        ActionDelegate actionDelegate = (ActionDelegate) this.tts.stoppedIds;
        if (actionDelegate != null) {
            TtsManager ttsManager = (TtsManager) actionDelegate.target;
            ttsManager.speaking = true;
            ttsManager.currentUtterance = utteranceId;
            Object obj = ttsManager.listener;
            ActionDispatcher actionDispatcher = (ActionDispatcher) obj;
            if (actionDispatcher != null) {
                if (TextUtils.equals(ttsManager.currentKey, ttsManager.pendingUtterance)) {
                    ((ReaderActivity) actionDispatcher.target).uiHandler.post(new HandlerTask(actionDispatcher, 3));
                }
            }
        }
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId, int i) {
        ActionDelegate actionDelegate = (ActionDelegate) this.tts.stoppedIds;
        if (actionDelegate != null) {
            actionDelegate.onLoadError(i, utteranceId);
        }
    }
}
